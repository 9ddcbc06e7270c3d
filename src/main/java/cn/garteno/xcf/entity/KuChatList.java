/*
 * Response extending XcfResponse that carries messageList, a list of KuChatListBean; the getter
 * hands back the stored list, not a copy.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class KuChatList extends XcfResponse {
	private List<KuChatListBean> messageList;

	public List<KuChatListBean> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<KuChatListBean> messageList) {
		this.messageList = messageList;
	}


}
