/*
 * Extends XcfResponse with an int user id and a String code, both set and read through plain
 * accessors.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class VerifyCodeBean extends XcfResponse{
	
	private int UserId;
	
	/**
	 * Kept as a String, unlike the int vCode in UserBean.
	 */
	private String Vcode;

	public int getUserId() {
		return UserId;
	}

	public String getVcode() {
		return Vcode;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setVcode(String vcode) {
		Vcode = vcode;
	}

	
}
