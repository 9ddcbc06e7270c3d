/*
 * Holds one topic entry as ten strings and two ints, read and written through plain accessors.
 * toString prints ten of the twelve fields and leaves out createusername and ctime. No field is
 * derived from another.
 */
package cn.garteno.xcf.entity;

public class TopicBean {
	/**
	 * Held as a String and never computed from createTime or ctime here.
	 */
	private String beforTime;
	private String bigImage;
	private String content;
	private String createTime;
	private String createusername;
	/**
	 * A second time string kept beside createTime; nothing ties the two together.
	 */
	private String ctime;
	/**
	 * Primitive int, so it reads 0 when the value was never set.
	 */
	private int replyCount;
	private String thumbImage;
	private String title;
	private int topicid;
	private String userimage;
	private String username;
	public String getBeforTime() {
		return beforTime;
	}
	public String getBigImage() {
		return bigImage;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCreateusername() {
		return createusername;
	}
	public String getCtime() {
		return ctime;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public String getThumbImage() {
		return thumbImage;
	}
	public String getTitle() {
		return title;
	}
	public int getTopicid() {
		return topicid;
	}
	public String getUserimage() {
		return userimage;
	}
	public String getUsername() {
		return username;
	}
	public void setBeforTime(String beforTime) {
		this.beforTime = beforTime;
	}
	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}
	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * String concatenation prints "null" for any unset string field instead of throwing.
	 */
	@Override
	public String toString() {
		return "TopicBean [createTime=" + createTime + ", topicid=" + topicid
				+ ", thumbImage=" + thumbImage + ", replyCount=" + replyCount
				+ ", bigImage=" + bigImage + ", content=" + content
				+ ", title=" + title + ", username=" + username
				+ ", beforTime=" + beforTime + ", userimage=" + userimage + "]";
	}

}
