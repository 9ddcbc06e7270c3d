/*
 * Pairs a title string with the act list of CommentBean records as a payload extending
 * XcfResponse. Both fields stay null until their setters run.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class CommentListBean extends XcfResponse{
	private String ActivitiesTitle;
	public List<CommentBean> getAct() {
		return act;
	}

	public String getActivitiesTitle() {
		return ActivitiesTitle;
	}

	public void setAct(List<CommentBean> act) {
		this.act = act;
	}

	public void setActivitiesTitle(String activitiesTitle) {
		ActivitiesTitle = activitiesTitle;
	}

	/**
	 * Declared after its accessors; where a field sits in the source has no effect on access.
	 */
	private List<CommentBean> act;

}
