package cn.garteno.xcf.entity;

/**
 * An article about a stock, shown in the stock Q&A screens.
 */
public class FAQArticleBean {

	private int id;
	private String title;
	private String summary;
	private String navSmallImg;
	private String publicationTime;
	private String userName;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getNavSmallImg() {
		return navSmallImg;
	}

	public String getPublicationTime() {
		return publicationTime;
	}

	public String getUserName() {
		return userName;
	}
}
