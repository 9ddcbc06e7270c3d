/*
 * Extends XcfResponse with a list of AddPeopleBean entries kept in data, which stays null until
 * setData runs.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class AddPeopleListBean extends XcfResponse{
	private List<AddPeopleBean> data;

	public List<AddPeopleBean> getData() {
		return data;
	}

	public void setData(List<AddPeopleBean> data) {
		this.data = data;
	}
	
}
