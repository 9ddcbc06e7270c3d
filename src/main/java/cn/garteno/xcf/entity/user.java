/*
 * Mutable profile record: name, authentication text and status, level name and image, score, a
 * HonorList list, user type, image, title, agency and a real-name flag. It has only accessors and
 * a toString, and it is not Serializable.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class user {
	private String username;
	private String authentication;
	/**
	 * authstatus is an int kept apart from the authentication string; nothing here derives one
	 * from the other.
	 */
	private int authstatus;
	private String idea;
	private String detail;
	/**
	 * currentHonor is a single string held separately from userHonorList; neither is computed from
	 * the other.
	 */
	private String currentHonor;
	private String levalname;
	private String levelimage;
	private int score;// 分数
	/**
	 * Null until setUserHonorList is called; the getter hands back the same list object, so edits
	 * made through it change this user.
	 */
	private List<HonorList> userHonorList;
	private int usertype;
	private String userimage;
	private String title;
	private String userAgency;
	/**
	 * Any int is accepted; the setter does not limit it to the values named in the comment.
	 */
	private int isrealuser;// （0=（非实名）或者不加认证，1=实名）

	public String getAuthentication() {
		return authentication;
	}

	public int getAuthstatus() {
		return authstatus;
	}

	public String getCurrentHonor() {
		return currentHonor;
	}

	public String getDetail() {
		return detail;
	}

	public String getIdea() {
		return idea;
	}

	public int getIsrealuser() {
		return isrealuser;
	}

	public String getLevalname() {
		return levalname;
	}

	public String getLevelimage() {
		return levelimage;
	}

	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public String getUserAgency() {
		return userAgency;
	}

	public List<HonorList> getUserHonorList() {
		return userHonorList;
	}

	public String getUserimage() {
		return userimage;
	}

	public String getUsername() {
		return username;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public void setAuthstatus(int authstatus) {
		this.authstatus = authstatus;
	}

	public void setCurrentHonor(String currentHonor) {
		this.currentHonor = currentHonor;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setIdea(String idea) {
		this.idea = idea;
	}

	public void setIsrealuser(int isrealuser) {
		this.isrealuser = isrealuser;
	}

	public void setLevalname(String levalname) {
		this.levalname = levalname;
	}

	public void setLevelimage(String levelimage) {
		this.levelimage = levelimage;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserAgency(String userAgency) {
		this.userAgency = userAgency;
	}

	public void setUserHonorList(List<HonorList> userHonorList) {
		this.userHonorList = userHonorList;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	@Override
	public String toString() {
		// title, userAgency and isrealuser are left out, and userHonorList prints through the
		// list's own toString.
		return "user [username=" + username + ", authentication=" + authentication + ", authstatus=" + authstatus
				+ ", idea=" + idea + ", detail=" + detail + ", currentHonor=" + currentHonor + ", levalname="
				+ levalname + ", levelimage=" + levelimage + ", score=" + score + ", userHonorList=" + userHonorList
				+ ", usertype=" + usertype + ", userimage=" + userimage + "]";
	}

}
