/*
 * Response carrying a single title one level down, read as getData().getTitle().
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class TitleBean extends XcfResponse {

	private Title data;

	public Title getData() {
		return data;
	}

	public static class Title {

		private String title;

		public String getTitle() {
			return title;
		}
	}
}
