/*
 * Mutable record of a user's real name and nickname, a count, and article listing fields (image,
 * title, summary, time and id), with no logic beyond accessors.
 */
package cn.garteno.xcf.entity;

public class serialMaps {

	private String userName;// 真实姓名
	private String userNickName;// 昵称
	private int count;// 数量
	private String navSmallImg;// 小导航
	private String title;// 标题
	/**
	 * Summary and ArticleId start with capitals, so their setters assign by bare name because the
	 * lower-case parameters differ in case; the JavaBeans properties are still summary and
	 * articleId.
	 */
	private String Summary;// 描述
	private String publicationTime;// 日期
	private int ArticleId;

	public int getArticleId() {
		return ArticleId;
	}

	public void setArticleId(int articleId) {
		ArticleId = articleId;
	}

	public int getCount() {
		return count;
	}

	public String getNavSmallImg() {
		return navSmallImg;
	}

	public String getPublicationTime() {
		return publicationTime;
	}

	public String getSummary() {
		return Summary;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNavSmallImg(String navSmallImg) {
		this.navSmallImg = navSmallImg;
	}

	public void setPublicationTime(String publicationTime) {
		this.publicationTime = publicationTime;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	@Override
	public String toString() {
		// Summary and ArticleId are not printed, so two objects can print alike while differing in
		// those fields.
		return "serialMaps [userName=" + userName + ", userNickName=" + userNickName + ", count=" + count
				+ ", navSmallImg=" + navSmallImg + ", title=" + title + ", publicationTime=" + publicationTime + "]";
	}

}
