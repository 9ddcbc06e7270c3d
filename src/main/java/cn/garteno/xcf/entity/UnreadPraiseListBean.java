/*
 * Extends XcfPageResponse with one list of UnReadListEntity items, stored and returned as given.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class UnreadPraiseListBean extends XcfPageResponse {
	private List<UnReadListEntity> data;

	public List<UnReadListEntity> getData() {
		return data;
	}

	public void setData(List<UnReadListEntity> data) {
		this.data = data;
	}
	
}
