package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class AuthCodeBean extends XcfResponse{
	/**
	 * Stays null until setVcode is called. Nothing here checks its format.
	 */
	private String Vcode;

	/**
	 * @return the vcode
	 */
	public String getVcode() {
		return Vcode;
	}

	/**
	 * @param vcode
	 *            the vcode to set
	 */
	public void setVcode(String vcode) {
		Vcode = vcode;
	}
	
}
