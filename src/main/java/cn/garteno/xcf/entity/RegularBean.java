package cn.garteno.xcf.entity;

/**
 * A search keyword, from the system's list or the user's history.
 */
public class RegularBean {

	private String keyword;
	private String content;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}
}
