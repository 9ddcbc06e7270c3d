/*
 * Holds the server's reply to a vote submission: a success flag, a message, atId, atTitle and
 * isPrize.
 */
package cn.garteno.xcf.entity;

public class VotingSubmitReqBean {
	/** 是否提交成功 */
	private boolean success;
	/** 服务器提示信息 */
	private String  msg;
	/**
	 * atId and atTitle start as empty strings, so their getters return non-null values until a
	 * setter stores null; msg starts as null.
	 */
	private String atId="";
	private String atTitle="";
	private int    isPrize;
	public String getAtId() {
		return atId;
	}
	public String getAtTitle() {
		return atTitle;
	}
	public int getIsPrize() {
		return isPrize;
	}
	public String getMsg() {
		return msg;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setAtId(String atId) {
		this.atId = atId;
	}
	public void setAtTitle(String atTitle) {
		this.atTitle = atTitle;
	}
	public void setIsPrize(int isPrize) {
		this.isPrize = isPrize;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
