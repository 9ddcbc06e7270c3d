package cn.garteno.xcf.entity;

/**
 * A guest of a live road show, whom a question can be put to.
 */
public class InterviewGuestBean {

	private int id;
	private String userName;

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}
}
