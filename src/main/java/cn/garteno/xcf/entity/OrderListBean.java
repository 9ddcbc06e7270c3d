package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

/**
 * The user's orders, one page, with the rows inside page.
 */
public class OrderListBean extends XcfResponse {

	private Page page;

	public Page getPage() {
		return page;
	}

	public static class Page {

		private List<OrderBean> rows;

		public List<OrderBean> getRows() {
			return rows;
		}
	}
}
