/*
 * Page response carrying a list of CircleBean posts plus an unReadComment count, an int that reads
 * 0 when unset.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class CircleListBean extends XcfPageResponse{

	private List<CircleBean> data;
	private int unReadComment;

	public List<CircleBean> getData() {
		return data;
	}

	public int getUnReadComment() {
		return unReadComment;
	}

	public void setData(List<CircleBean> data) {
		this.data = data;
	}

	public void setUnReadComment(int unReadComment) {
		this.unReadComment = unReadComment;
	}

}
