/*
 * Response extending XcfResponse that carries a MyFriendsData list of FansBean; getMyFriendsData
 * returns the stored list reference itself, not a copy.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class FansListBean extends XcfResponse{
	private List<FansBean> MyFriendsData;

	public List<FansBean> getMyFriendsData() {
		return MyFriendsData;
	}

	public void setMyFriendsData(List<FansBean> myFriendsData) {
		MyFriendsData = myFriendsData;
	}

	
}
