/*
 * Extends XcfResponse with a list of VersionInfoBean entries, stored and returned as given, with
 * no ordering applied.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class VersionInfoListBean extends XcfResponse {
	private List<VersionInfoBean> version;

	public List<VersionInfoBean> getVersion() {
		return version;
	}

	public void setVersion(List<VersionInfoBean> version) {
		this.version = version;
	}
	
}
