/*
 * Response extending XcfResponse that holds a flat list of KuCircleBean under data, unlike the
 * nested rows used by KuCircleListBean2.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class KuCircleListBean extends XcfResponse {

	private List<KuCircleBean> data;

	public List<KuCircleBean> getData() {
		return data;
	}

	public void setData(List<KuCircleBean> data) {
		this.data = data;
	}
}
