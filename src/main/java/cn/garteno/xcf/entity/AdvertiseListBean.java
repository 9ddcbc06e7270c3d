/*
 * Extends XcfResponse with a serializable list of Advertise entries, each pairing an image string
 * with an interval time string.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;
import java.util.List;

public class AdvertiseListBean extends XcfResponse implements Serializable{

	private static final long serialVersionUID = 5522148673812663409L;
	private List<Advertise> data;

	public List<Advertise> getData() {
		return data;
	}

	public void setData(List<Advertise> data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it serializes without the outer list; both fields are plain Strings,
	 * null unless set, and any conversion of intervalTime to a number is left to callers.
	 */
	public static class Advertise implements Serializable{
		private static final long serialVersionUID = 5807553076648263395L;
		private String image;
		private String intervalTime;
		public String getImage() {
			return image;
		}
		public String getIntervalTime() {
			return intervalTime;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setIntervalTime(String intervalTime) {
			this.intervalTime = intervalTime;
		}
		
		
	}
}
