/*
 * Paged response extending XcfPageResponse that holds two separate lists of HomepageBean, head and
 * body; each is set and read on its own, and either is null if never set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class HomePageListBean extends XcfPageResponse {

	private List<HomepageBean> body;
	private List<HomepageBean> head;

	public List<HomepageBean> getBody() {
		return body;
	}

	public List<HomepageBean> getHead() {
		return head;
	}

	public void setBody(List<HomepageBean> body) {
		this.body = body;
	}

	public void setHead(List<HomepageBean> head) {
		this.head = head;
	}

}
