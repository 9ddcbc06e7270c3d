package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class CircleMemberListBean extends XcfResponse {
	/**
	 * Null until setData is called. The getter returns the stored list itself.
	 */
	private List<CircleMemberBean> data;

	/**
	 * @return the data
	 */
	public List<CircleMemberBean> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<CircleMemberBean> data) {
		this.data = data;
	}
	
}
