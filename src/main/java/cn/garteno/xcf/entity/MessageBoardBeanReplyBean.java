/*
 * Serializable record with the same eight fields as MessageBoardBean: id, context, sender and
 * recipient ids, sender name, pid, sender image and createtime. It has no nested list and no
 * checked flag, so entries of this type nest only one level deep.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class MessageBoardBeanReplyBean implements Serializable{
	
	/**
	 * Changing this constant breaks deserialization of instances saved under the old value.
	 */
	private static final long serialVersionUID = 2680141468978802689L;

	private int id;
	private String context;
	private int sendUserId;
	private int toUserId;
	private String sendname;
	/**
	 * pid and the ids are ints that read 0 when unset, while the text fields read null.
	 */
	private int pid;
	private String sendImage;
	private String createtime;

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public int getPid() {
		return pid;
	}

	public String getSendImage() {
		return sendImage;
	}

	public int getSendUserId() {
		return sendUserId;
	}

	public String getSendname() {
		return sendname;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setSendImage(String sendImage) {
		this.sendImage = sendImage;
	}

	public void setSendUserId(int sendUserId) {
		this.sendUserId = sendUserId;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

}
