/*
 * Plain holder for one transcript entry with content, author and time strings; it does not
 * implement Serializable.
 */
package cn.garteno.xcf.entity;

public class LiveTranscriptBean {
	private String ActArticleContent;
	private String ActArticleAuthor;
	private String ActArticleTime;

	public String getActArticleAuthor() {
		return ActArticleAuthor;
	}

	public String getActArticleContent() {
		return ActArticleContent;
	}

	public String getActArticleTime() {
		return ActArticleTime;
	}

	public void setActArticleAuthor(String actArticleAuthor) {
		ActArticleAuthor = actArticleAuthor;
	}

	public void setActArticleContent(String actArticleContent) {
		ActArticleContent = actArticleContent;
	}

	public void setActArticleTime(String actArticleTime) {
		ActArticleTime = actArticleTime;
	}

	@Override
	public String toString() {
		// The time label is split across two literals, "ActArticleTime" and "=", which join into
		// the same text as the other labels; unset fields print as null.
		return "LiveTranscriptBean [ActArticleContent=" + ActArticleContent
				+ ", ActArticleAuthor=" + ActArticleAuthor + ", ActArticleTime"
				+ "=" + ActArticleTime + "]";
	}

}
