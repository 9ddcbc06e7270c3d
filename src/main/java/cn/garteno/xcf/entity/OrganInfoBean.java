/*
 * Holds the profile of an organization account, with contact, social, position and display fields,
 * on top of what the base XcfResponse carries. It only stores values: every setter assigns what it
 * is given with no checks, and every getter returns the stored value. Formats such as the birthday
 * string or the email are whatever the source supplied.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class OrganInfoBean extends XcfResponse {
	private String agency;
	/**
	 * Text rather than a date type, so no parsing or validation happens when it is set.
	 */
	private String birthday;
	private String detail;
	private String email;
	private int id;
	private String idea;
	/**
	 * An int flag with no range check, so the meaning of each value rests with the code that reads
	 * it.
	 */
	private int isopenname;
	private String mobile;
	private String nickname;
	private String organizationName;
	private String password;
	private String positionName;
	/**
	 * Coded as an int, like status and usertype, with no mapping to names defined here.
	 */
	private int sex;
	private String sinawb;
	private int status;
	private String tencentwb;
	private String tencentwx;
	private String title;
	private String userimage;
	private String username;
	private int usertype;
	public String getAgency() {
		return agency;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getDetail() {
		return detail;
	}
	public String getEmail() {
		return email;
	}
	public int getId() {
		return id;
	}
	public String getIdea() {
		return idea;
	}
	public int getIsopenname() {
		return isopenname;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public String getPassword() {
		return password;
	}
	public String getPositionName() {
		return positionName;
	}
	public int getSex() {
		return sex;
	}
	public String getSinawb() {
		return sinawb;
	}
	public int getStatus() {
		return status;
	}
	public String getTencentwb() {
		return tencentwb;
	}
	public String getTencentwx() {
		return tencentwx;
	}
	public String getTitle() {
		return title;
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
	public void setAgency(String agency) {
		this.agency = agency;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIdea(String idea) {
		this.idea = idea;
	}
	public void setIsopenname(int isopenname) {
		this.isopenname = isopenname;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setSinawb(String sinawb) {
		this.sinawb = sinawb;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTencentwb(String tencentwb) {
		this.tencentwb = tencentwb;
	}
	public void setTencentwx(String tencentwx) {
		this.tencentwx = tencentwx;
	}
	public void setTitle(String title) {
		this.title = title;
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
	
}
