package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

/**
 * The address to share when the user recommends the app.
 */
public class ShareUrlBean extends XcfResponse {

	private String url;

	public String getUrl() {
		return url;
	}
}
