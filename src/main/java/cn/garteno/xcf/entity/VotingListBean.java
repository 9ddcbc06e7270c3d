/*
 * Wraps a page of VotingBean rows together with an error string; both stay null until set.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class VotingListBean {
	private String            error;
	private List<VotingBean> rows;
	public String getError() {
		return error;
	}
	
	public List<VotingBean> getRows() {
		return rows;
	}
	
	public void setError(String error) {
		this.error = error;
	}
	
	public void setRows(List<VotingBean> rows) {
		this.rows = rows;
	}
	
}
