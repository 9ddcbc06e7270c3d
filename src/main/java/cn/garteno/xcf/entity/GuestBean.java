/*
 * Response extending XcfResponse that adds one string field, theGuest, with a plain getter and
 * setter.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class GuestBean extends XcfResponse{
	private String theGuest;

	public String getTheGuest() {
		return theGuest;
	}

	public void setTheGuest(String theGuest) {
		this.theGuest = theGuest;
	}
	
}
