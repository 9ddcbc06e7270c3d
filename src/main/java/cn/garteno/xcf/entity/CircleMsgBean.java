/*
 * Serializable record of one circle message: sender name, the target object's title, image, type
 * and id, message content, file path, content type, creation time and target user. It has only
 * getters and setters with no validation, and no toString, so logging it prints the default
 * identity string.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class CircleMsgBean implements Serializable{

	/**
	 * Changing this id stops messages serialized earlier from being read back.
	 */
	private static final long serialVersionUID = -691093281615050637L;
	private String userName;
	private String objecttitle;
	private String objectimage;
	private String content;
	private String filePath;
	/**
	 * contentType and objecttype are ints with no constants defined here; callers compare raw
	 * numbers.
	 */
	private int contentType;
	/**
	 * Creation time is kept as received text, not parsed.
	 */
	private String createtime;
	private int objecttype;
	/**
	 * An int here, whereas CircleBean keeps objectid as a String, so moving an id between the two
	 * needs a conversion.
	 */
	private int objectid;
	private String targetuserimage;
	private int targetuserid;
	public String getContent() {
		return content;
	}
	public int getContentType() {
		return contentType;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getObjectid() {
		return objectid;
	}
	public String getObjectimage() {
		return objectimage;
	}
	public String getObjecttitle() {
		return objecttitle;
	}
	public int getObjecttype() {
		return objecttype;
	}
	public int getTargetuserid() {
		return targetuserid;
	}
	public String getTargetuserimage() {
		return targetuserimage;
	}
	public String getUserName() {
		return userName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}
	public void setObjectimage(String objectimage) {
		this.objectimage = objectimage;
	}
	public void setObjecttitle(String objecttitle) {
		this.objecttitle = objecttitle;
	}
	public void setObjecttype(int objecttype) {
		this.objecttype = objecttype;
	}
	public void setTargetuserid(int targetuserid) {
		this.targetuserid = targetuserid;
	}
	public void setTargetuserimage(String targetuserimage) {
		this.targetuserimage = targetuserimage;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
