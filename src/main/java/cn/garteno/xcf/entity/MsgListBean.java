/*
 * Holds a page of messages from a paged server response: it extends XcfPageResponse and adds two
 * separate MsgBean lists, data and userChat, which are set and read independently.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class MsgListBean  extends XcfPageResponse{

	private List<MsgBean> data;

	private List<MsgBean> userChat;

	public List<MsgBean> getData() {
		return data;
	}

	public List<MsgBean> getUserChat() {
		return userChat;
	}

	public void setData(List<MsgBean> data) {
		this.data = data;
	}

	public void setUserChat(List<MsgBean> userChat) {
		this.userChat = userChat;
	}

}
