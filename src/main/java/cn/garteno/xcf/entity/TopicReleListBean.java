/*
 * Extends XcfResponse with one list of TopicReleBean comments, stored and returned as given by its
 * accessors.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class TopicReleListBean extends XcfResponse{
	
	private List<TopicReleBean> commentData;

	public List<TopicReleBean> getCommentData() {
		return commentData;
	}

	public void setCommentData(List<TopicReleBean> commentData) {
		this.commentData = commentData;
	}

	
}
