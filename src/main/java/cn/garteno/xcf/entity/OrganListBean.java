/*
 * Adds a list of OrganBean entries, null until set, to the base XcfResponse.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class OrganListBean extends XcfResponse {
	private List<OrganBean> jiGou;

	public List<OrganBean> getJiGou() {
		return jiGou;
	}

	public void setJiGou(List<OrganBean> jiGou) {
		this.jiGou = jiGou;
	}
}
