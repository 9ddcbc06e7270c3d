package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

/**
 * Search hits for articles and users, one page, with the rows directly under data (teams come as
 * SearchResultListBean2, one level deeper).
 */
public class SearchResultListBean extends XcfPageResponse {

	private List<SearchResultBean> data;

	public List<SearchResultBean> getData() {
		return data;
	}
}
