/*
 * Serializable record for one home-page entry: ids, title, small and big image addresses, author,
 * comment data, summary, and a navigation name and image. All fields are private, with plain
 * getters and setters and no validation. Some fields differ only in case or name yet are stored
 * separately: objectid and ObjectId, and type and ObjectType. Writing one of them never updates
 * the other.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 首页bean类;
 */
public class HomepageBean implements Serializable{

	/**
	 * Changing this constant breaks deserialization of instances serialized under the old value.
	 */
	private static final long serialVersionUID = 359548876237015394L;
	
	private int id;
	private String subid;
	private String subject;
	/**
	 * objectid and ObjectId are distinct fields. getObjectid and setObjectid use the first, while
	 * getObjectId and setObjectId use the second, so a value set through one pair reads as 0
	 * through the other.
	 */
	private int objectid;
	private int ObjectId;
	private String title;
	private String smallimage;
	private String bigimage;
	private String createtime;
	private int userid;
	private String username;
	private String userimage;
	private int commentnum;
	private String summary;
	private String commenttime;
	/**
	 * type is independent of ObjectType, and both default to 0.
	 */
	private int type;
	private int ObjectType;
	private String navName;
	private String navBigImg;
	
	public String getBigimage() {
		return bigimage;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public String getNavBigImg() {
		return navBigImg;
	}

	public String getNavName() {
		return navName;
	}

	/**
	 * Reads the capitalized ObjectId field, not objectid; compare getObjectid below.
	 */
	public int getObjectId() {
		return ObjectId;
	}

	public int getObjectType() {
		return ObjectType;
	}

	/**
	 * Reads the lower-case objectid field.
	 */
	public int getObjectid() {
		return objectid;
	}

	public String getSmallimage() {
		return smallimage;
	}

	public String getSubid() {
		return subid;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getUserid() {
		return userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public String getUsername() {
		return username;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNavBigImg(String navBigImg) {
		this.navBigImg = navBigImg;
	}

	public void setNavName(String navName) {
		this.navName = navName;
	}

	/**
	 * Assigns the capitalized field by its bare name, which works only while the parameter keeps
	 * its lower-case spelling.
	 */
	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// The output includes id, createtime, title, smallimage, userid, username, objectid,
		// userimage, commentnum, summary, commenttime, ObjectId, ObjectType, bigimage and type. It
		// leaves out subid, subject, navName and navBigImg, so beans that differ only in those
		// fields print the same.
		return "HomepageBean [id=" + id + ", creatime=" + createtime
				+ ", title=" + title + ", smallimage=" + smallimage
				+ ", userid=" + userid + ", username=" + username
				+ ", objectid=" + objectid + ", userimage=" + userimage
				+ ", commentnum=" + commentnum + ", summary=" + summary
				+ ", commenttime=" + commenttime + ", ObjectId=" + ObjectId
				+ ", ObjectType=" + ObjectType + ", bigimage=" + bigimage
				+ ", type=" + type + "]";
	}

}
