/*
 * Serializable record of a candidate's id, name, nickname, image, real-user marker, user type and
 * auth status. It has only plain getters and setters with no logic, and its int fields read 0 when
 * unset.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class CandidateBean implements Serializable {

	private static final long serialVersionUID = 7868247179353720485L;
	private int id;
	private String Image;
	private String Name;
	/**
	 * Held as a String rather than a boolean, so callers compare its text; it is null when never
	 * set.
	 */
	private String IsRealUser;
	private String Nickname;
	private int usertype;
	private int AuthStatus;
	public int getAuthStatus() {
		return AuthStatus;
	}
	public int getId() {
		return id;
	}
	public String getImage() {
		return Image;
	}
	public String getIsRealUser() {
		return IsRealUser;
	}
	public String getName() {
		return Name;
	}
	public String getNickname() {
		return Nickname;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setAuthStatus(int authStatus) {
		AuthStatus = authStatus;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setIsRealUser(String isRealUser) {
		IsRealUser = isRealUser;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	
}
