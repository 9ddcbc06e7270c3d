/*
 * A video's title, creation time and address, all plain strings; Serializable, so it can be passed
 * whole.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class VideoBean implements Serializable {

	private String title;
	private String createtime;
	private String videoAddr;

	public String getTitle() {
		return title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getVideoAddr() {
		return videoAddr;
	}
}
