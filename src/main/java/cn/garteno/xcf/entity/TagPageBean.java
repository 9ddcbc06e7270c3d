/*
 * Holds a message string, an int result and a TagBean list, set and read through plain accessors.
 * It extends nothing, so it carries its own msg and result.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class TagPageBean {
	
	private String msg;
	private List<TagBean> professionalLabels;
	/**
	 * Defaults to 0 until setResult is called.
	 */
	private int result;
	public String getMsg() {
		return msg;
	}
	public List<TagBean> getProfessionalLabels() {
		return professionalLabels;
	}
	public int getResult() {
		return result;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setProfessionalLabels(List<TagBean> professionalLabels) {
		this.professionalLabels = professionalLabels;
	}
	public void setResult(int result) {
		this.result = result;
	}

}
