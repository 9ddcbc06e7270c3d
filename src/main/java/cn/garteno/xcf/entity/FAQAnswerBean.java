/*
 * Holds one answer record: a question id, the creating user's id and name, the answer text and its
 * creation time. Each field has a plain getter and setter with no checks.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class FAQAnswerBean implements Serializable {

	/**
	 * Fixed version id keeps Java serialization of this class stable across compatible edits.
	 */
	private static final long serialVersionUID = 5953983076307602998L;
	private int quesId;
	private int createuser;
	private String context;
	/**
	 * The creation time is kept as a raw String; nothing here parses or validates it.
	 */
	private String createtime;
	private String userName;

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getCreateuser() {
		return createuser;
	}

	public int getQuesId() {
		return quesId;
	}

	public String getUserName() {
		return userName;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreateuser(int createuser) {
		this.createuser = createuser;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
