package cn.garteno.xcf.entity;

/**
 * A reply under a topic comment (TopicReleBean.children); the class is named as the JSON list is.
 */
public class children {

	private String username;
	private String content;
	private String commentTime;
	private int userId;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public int getUserId() {
		return userId;
	}
}
