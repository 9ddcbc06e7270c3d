/*
 * Wraps a list of ChoiceIdentityBean with an error string and a title; unlike the other list beans
 * it extends nothing and carries error itself.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class ChoiceIdentityListBean {

	private List<ChoiceIdentityBean> data;
	private String error;
	private String title;
	public List<ChoiceIdentityBean> getData() {
		return data;
	}
	public String getError() {
		return error;
	}
	public String getTitle() {
		return title;
	}
	public void setData(List<ChoiceIdentityBean> data) {
		this.data = data;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
