/*
 * Serializable record for one chat or team message. It holds text in context, sender and team ids
 * and names, avatar and image addresses, a time kept as a string, and a set of int codes for type,
 * status, flags and options. Fields are private, with plain getters and setters and no checks. The
 * class has no toString of its own, so printing an instance shows only the default class name and
 * hash.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class KuChatListBean implements Serializable {
	/**
	 * Changing this constant stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1556383159231799236L;

	/**
	 * Text fields such as context, msgTime and image are stored exactly as given, and read as null
	 * when absent.
	 */
	private String context;
	private int userId;
	private int teamId;
	private String userName;
	/**
	 * Int codes such as userType, optType, authStatus, teamType, msgFlag, readFlag and hasOpt
	 * default to 0, so an unset code reads the same as a code of 0.
	 */
	private int userType;
	private String teamName;
	private String headImg;
	private int optType;
	private int authStatus;
	private String msgTime;
	private int teamType;
	private int msgFlag;
	private int readFlag;
	/**
	 * applyId is a plain int like the other ids, so it returns 0 when no value was set.
	 */
	private int applyId;
	private int hasOpt;
	private String sendPerson;
	private String objectTitle;
	private String image;
	/**
	 * The explicit 0 matches the int default, so every new instance starts with msgId 0 either
	 * way.
	 */
	private int msgId = 0;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getContext() {
		return context;
	}

	public int getUserId() {
		return userId;
	}

	public int getTeamId() {

		return teamId;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserType() {
		return userType;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getOptType() {
		return optType;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public int getTeamType() {
		return teamType;
	}

	public int getMsgFlag() {
		return msgFlag;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public int getApplyId() {
		return applyId;
	}

	public int getHasOpt() {
		return hasOpt;
	}

	public String getSendPerson() {
		return sendPerson;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public String getImage() {
		return image;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setTeamType(int teamType) {
		this.teamType = teamType;
	}

	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public void setHasOpt(int hasOpt) {
		this.hasOpt = hasOpt;
	}

	public void setSendPerson(String sendPerson) {
		this.sendPerson = sendPerson;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
