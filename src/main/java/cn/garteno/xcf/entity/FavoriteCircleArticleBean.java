package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

/**
 * One circle post with its details.
 */
public class FavoriteCircleArticleBean extends XcfResponse {

	private CircleBean data;

	public CircleBean getData() {
		return data;
	}
}
