/*
 * Holds a topic detail response that extends XcfResponse with nineteen fields: counts, int flags,
 * image strings, text and author data. Every accessor only reads or writes its field. toString
 * prints nine of them: originalimage, praisenum, content, createtime, title, username, treadnum,
 * collect and commentnum.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class TopicDetailBean extends XcfResponse{
	private String bigimage;
	/**
	 * Primitive int fields here (collect, the counts and the tags) read 0 until set, so 0 cannot
	 * be told apart from a missing value.
	 */
	private int collect;
	private int commentnum;
	private String content;
	private String createtime;
	private int id;
	private String originalimage;
	private int praisenum;
	/**
	 * praisetag and treadtag are ints stored as given; no range is checked.
	 */
	private int praisetag;
	private String shareReturnUrl;
	private int sharenum;
	/**
	 * The only capitalized field; its getter and setter keep the lowercase-style names getSummary
	 * and setSummary.
	 */
	private String Summary;
	private String thumbimage;
	private String title;
	private int treadnum;
	private int treadtag;
	private int userid;
	private String username;
	private int usertype;
	public String getBigimage() {
		return bigimage;
	}
	public int getCollect() {
		return collect;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public int getId() {
		return id;
	}
	public String getOriginalimage() {
		return originalimage;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public int getPraisetag() {
		return praisetag;
	}
	public String getShareReturnUrl() {
		return shareReturnUrl;
	}
	public int getSharenum() {
		return sharenum;
	}
	public String getSummary() {
		return Summary;
	}
	public String getThumbimage() {
		return thumbimage;
	}
	public String getTitle() {
		return title;
	}
	public int getTreadnum() {
		return treadnum;
	}
	public int getTreadtag() {
		return treadtag;
	}
	public int getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOriginalimage(String originalimage) {
		this.originalimage = originalimage;
	}
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public void setPraisetag(int praisetag) {
		this.praisetag = praisetag;
	}
	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}
	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}
	public void setSummary(String summary) {
		// Works without this only because the field Summary differs in case from the parameter;
		// naming the parameter Summary would make this assign the parameter to itself.
		Summary = summary;
	}
	public void setThumbimage(String thumbimage) {
		this.thumbimage = thumbimage;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTreadnum(int treadnum) {
		this.treadnum = treadnum;
	}
	public void setTreadtag(int treadtag) {
		this.treadtag = treadtag;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	/**
	 * Leaves out the ids, shareReturnUrl, the tags, Summary, the thumb and big images and
	 * usertype, so logged output does not show them.
	 */
	@Override
	public String toString() {
		return "TopicDetailBean [originalimage=" + originalimage
				+ ", praisenum=" + praisenum + ", content=" + content
				+ ", createtime=" + createtime + ", title=" + title
				+ ", username=" + username + ", treadnum=" + treadnum
				+ ", collect=" + collect + ", commentnum=" + commentnum + "]";
	}
}
