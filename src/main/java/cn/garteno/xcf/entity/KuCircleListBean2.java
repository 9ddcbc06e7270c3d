/*
 * Response extending XcfResponse where data is a nested KuCircleList whose rows hold the
 * KuCircleBean entries. Callers read them as getData().getRows(), and either level may be null.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class KuCircleListBean2 extends XcfResponse {

	private KuCircleList data;

	public KuCircleList getData() {
		return data;
	}

	public void setData(KuCircleList data) {
		this.data = data;
	}

	public static class KuCircleList {
		private List<KuCircleBean> rows;

		public List<KuCircleBean> getRows() {
			return rows;
		}

		public void setRows(List<KuCircleBean> rows) {
			this.rows = rows;
		}

	}

}
