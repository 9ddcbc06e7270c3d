/*
 * Carries a user's personal page data on top of XcfResponse: current honor, share link, info
 * entries, honor list and videos. It is Serializable so it can be passed as one object. For that
 * to succeed, the MyInfo, HonorList and VideoBean elements must be serializable as well.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;
import java.util.List;

public class PersonalBean extends XcfResponse implements Serializable {
	private static final long serialVersionUID = -7000648888955313586L;

	private String currentHonor;
	private String shareReturnUrl;
	private List<MyInfo> MyInfo;
	private List<HonorList> userHonorList;

	public List<VideoBean> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoBean> videos) {
		this.videos = videos;
	}

	/**
	 * Declared after its accessors; where a field sits in a Java class does not affect the methods
	 * that use it.
	 */
	private List<VideoBean> videos;

	public String getCurrentHonor() {
		return currentHonor;
	}

	public void setCurrentHonor(String currentHonor) {
		this.currentHonor = currentHonor;
	}

	public String getShareReturnUrl() {
		return shareReturnUrl;
	}

	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}

	public List<MyInfo> getMyInfo() {
		return MyInfo;
	}

	public void setMyInfo(List<MyInfo> MyInfo) {
		// The parameter has the same name as the field, so this. is needed to assign to the field
		// instead of assigning the parameter to itself.
		this.MyInfo = MyInfo;

	}


	public List<HonorList> getUserHonorList() {
		return userHonorList;
	}

	public void setUserHonorList(List<HonorList> userHonorList) {
		this.userHonorList = userHonorList;
	}

}
