/*
 * Serializable record of one message-board post. It holds an id, text, sender and recipient ids,
 * sender name and image, a pid, a creation time, a list of MessageBoardBeanReplyBean entries under
 * info, and a boolean checked. Its first eight fields match those of MessageBoardBeanReplyBean,
 * which lacks info and checked.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;
import java.util.List;

public class MessageBoardBean implements Serializable{

	/**
	 * Changing this value breaks deserialization of previously saved instances.
	 */
	private static final long serialVersionUID = 3946144515813929094L;
	
	private int id;
	private String context;
	private int sendUserId;
	private int toUserId;
	private String sendname;
	private int pid;
	private String sendImage;
	private String createtime;
	/**
	 * The getter returns this stored list itself, so changes made through it affect this bean.
	 */
	private List<MessageBoardBeanReplyBean> info;
	/**
	 * checked defaults to false and is read through getChecked rather than isChecked.
	 */
	private boolean checked;

	public boolean getChecked() {
		return checked;
	}

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public List<MessageBoardBeanReplyBean> getInfo() {
		return info;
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

	public void setChecked(boolean checked) {
		this.checked = checked;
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

	public void setInfo(List<MessageBoardBeanReplyBean> info) {
		this.info = info;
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
