/*
 * Response extending XcfResponse that wraps a list of GGEntity under data, which stays null until
 * setData is called.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class GGListEntity extends XcfResponse {
	private List<GGEntity> data;

	public List<GGEntity> getData() {
		return data;
	}

	public void setData(List<GGEntity> data) {
		this.data = data;
	}

}
