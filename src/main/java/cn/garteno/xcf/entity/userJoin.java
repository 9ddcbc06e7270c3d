/*
 * Serializable record of a user who joined: id, type, auth status, nickname, image and name, with
 * accessors and a toString.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class userJoin implements Serializable {

	/**
	 * Fixed serialization id; changing it stops instances serialized earlier from loading.
	 */
	private static final long serialVersionUID = -8362433083118798421L;
	private int userType;
	private int userid;
	private String nickname;
	private String userimage;
	private int authStatus;
	private String name;

	public int getAuthStatus() {
		return authStatus;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserType() {
		return userType;
	}

	public int getUserid() {
		return userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	@Override
	public String toString() {
		// Output is labelled JoinEventPersonBean rather than userJoin, and nickname and name are
		// not printed, so search logs for that label.
		return "JoinEventPersonBean [userid=" + userid + ", userType=" + userType + ", authStatus=" + authStatus
				+ ", userimage=" + userimage + "]";
	}

}
