/*
 * Response extending XcfResponse whose page field wraps a nested InterviewGuestList holding rows
 * of InterviewGuestBean. Callers reach the entries as getPage().getRows(), and either level is
 * null if never set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class InterviewGuestListBean extends XcfResponse {

	private InterviewGuestList page;

	public InterviewGuestList getPage() {
		return page;
	}

	public void setPage(InterviewGuestList page) {
		this.page = page;
	}

	public static class InterviewGuestList {
		private List<InterviewGuestBean> rows;

		public List<InterviewGuestBean> getRows() {
			return rows;
		}

		public void setRows(List<InterviewGuestBean> rows) {
			this.rows = rows;
		}
		
	}
}
