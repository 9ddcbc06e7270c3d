/*
 * Holds a message, an int RS and a code string; it extends nothing, so it carries its own Msg and
 * RS.
 */
package cn.garteno.xcf.entity;

public class VerifyVotingCodeBean {
	 
	private String Msg;
	/**
	 * Defaults to 0 until setRS is called.
	 */
	private int RS;
	private String vcode;
	public String getMsg() {
		return Msg;
	}
	public int getRS() {
		return RS;
	}
	public String getVcode() {
		return vcode;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public void setRS(int rs) {
		RS = rs;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
}
