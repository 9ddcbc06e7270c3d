/*
 * Holds one question record: id, text, creation time, full and abbreviated names, and the two int
 * flags hasAnswer and readFlag, each with plain accessors. The flags are ints rather than
 * booleans, so any int value set is kept as is and nothing here interprets it.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class FAQQuestionBean implements Serializable {

	private static final long serialVersionUID = -8417318660990627443L;
	private int id;
	private String context;
	/**
	 * Creation time stays a raw String; no date parsing happens in this class.
	 */
	private String createtime;
	/**
	 * Defaults to 0 when setHasAnswer is never called.
	 */
	private int hasAnswer;
	private String fullName;
	private String abtName;
	private int readFlag;//登录用户是否浏览过了此问题

	public String getAbtName() {
		return abtName;
	}

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFullName() {
		return fullName;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public int getId() {
		return id;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setAbtName(String abtName) {
		this.abtName = abtName;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setHasAnswer(int hasAnswer) {
		this.hasAnswer = hasAnswer;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

}
