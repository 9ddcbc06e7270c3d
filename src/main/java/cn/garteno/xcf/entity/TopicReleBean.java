/*
 * Holds one comment entry with counts, int tags, author data, a showNavi flag and a list of
 * children elements. Accessors only read and write fields. toString prints ten of the thirteen
 * fields, leaving out showNavi, praisetag and treadtag, and it includes the children list.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class TopicReleBean {
	private int praisenum;
	private int treadnum;
	private String image;
	private int id;
	/**
	 * Primitive boolean, false until setShowNavi(true) is called.
	 */
	private boolean showNavi;
	private String content;
	private String username;
	private String commentTime;
	private int userId;
	private String userimage;
	private int praisetag;
	private int treadtag;
	/**
	 * The element type is named children, the same as the field; Java keeps type and variable
	 * names apart, so both resolve.
	 */
	private List<children> children;
	
	/**
	 * Uses the get prefix rather than is, so it is paired with setShowNavi.
	 */
	public boolean getShowNavi() {
		return showNavi;
	}
	/**
	 * Returns the stored reference itself, so changes a caller makes to the list are seen through
	 * this object.
	 */
	public List<children> getChildren() {
		return children;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public int getPraisetag() {
		return praisetag;
	}
	public int getTreadnum() {
		return treadnum;
	}
	public int getTreadtag() {
		return treadtag;
	}
	public int getUserId() {
		return userId;
	}
	public String getUserimage() {
		return userimage;
	}
	public String getUsername() {
		return username;
	}
	public void setChildren(List<children> children) {
		this.children = children;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public void setPraisetag(int praisetag) {
		this.praisetag = praisetag;
	}
	public void setShowNavi(boolean showNavi) {
		this.showNavi = showNavi;
	}
	public void setTreadnum(int treadnum) {
		this.treadnum = treadnum;
	}
	public void setTreadtag(int treadtag) {
		this.treadtag = treadtag;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The children list is printed through its own toString, and null when unset.
	 */
	@Override
	public String toString() {
		return "TopicReleBean [praisenum=" + praisenum + ", treadnum="
				+ treadnum + ", image=" + image + ", id=" + id + ", content="
				+ content + ", username=" + username + ", commentTime="
				+ commentTime + ", userId=" + userId + ", userimage="
				+ userimage + ", children=" + children + "]";
	}
	
}
