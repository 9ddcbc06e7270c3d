/*
 * Response type carrying a list of MyPopupBean entries under paopaoDis, on top of whatever
 * XcfResponse holds.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class MyPopupListBean extends XcfResponse{
	
	private List<MyPopupBean> paopaoDis;

	public List<MyPopupBean> getPaopaoDis() {
		return paopaoDis;
	}

	public void setPaopaoDis(List<MyPopupBean> paopaoDis) {
		this.paopaoDis = paopaoDis;
	}
}
