/*
 * Holds a paged response, as it extends XcfPageResponse, that carries two TagBean lists and four
 * FansBean lists. Each list has its own getter and setter, and none is derived from another.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class TagListBean extends XcfPageResponse {
	
	private List<TagBean> professionalLabels;
	
	/**
	 * data, ApplyFansData, MyFansData and MyFriendsData all hold FansBean elements but are kept
	 * apart; each stays null until its setter runs.
	 */
	private List<FansBean> data;
	
	public List<FansBean> getApplyFansData() {
		return ApplyFansData;
	}

	public void setApplyFansData(List<FansBean> applyFansData) {
		ApplyFansData = applyFansData;
	}

	/**
	 * Declared below the accessors that use it, which Java allows because field references inside
	 * methods do not depend on declaration order.
	 */
	private List<FansBean> ApplyFansData;

	public List<TagBean> getProfessionalLabels() {
		return professionalLabels;
	}

	public void setProfessionalLabels(List<TagBean> professionalLabels) {
		this.professionalLabels = professionalLabels;
	}

	public List<FansBean> getData() {
		return data;
	}

	public void setData(List<FansBean> data) {
		this.data = data;
	}
	/**
	 * Capitalized field name; the setters below assign without this because the parameter names
	 * differ in case.
	 */
	private List<FansBean> MyFansData;

	private List<FansBean> MyFriendsData;

	/**
	 * Second TagBean list, independent of professionalLabels.
	 */
	private List<TagBean> tagList;

	public List<FansBean> getMyFansData() {
		return MyFansData;
	}

	public void setMyFansData(List<FansBean> myFansData) {
		MyFansData = myFansData;
	}

	public List<FansBean> getMyFriendsData() {
		return MyFriendsData;
	}

	public void setMyFriendsData(List<FansBean> myFriendsData) {
		MyFriendsData = myFriendsData;
	}

	public List<TagBean> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagBean> tagList) {
		this.tagList = tagList;
	}
}
