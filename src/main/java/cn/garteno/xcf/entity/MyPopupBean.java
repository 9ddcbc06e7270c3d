/*
 * Holds one entry that joins topic fields (image, title, date, tag title) with fields for a
 * discussion under it (image, title, date, summary, id, comment count, and the name, nickname and
 * article or activity title shown with it), plus an IsNew flag and a PaoType code. Each field has
 * a plain getter and setter, and nothing here enforces which of the topic or discussion fields are
 * filled.
 */
package cn.garteno.xcf.entity;

public class MyPopupBean {
	
	// 泡泡主题头图
	private String PaoImg;

	//泡泡主题标题
	private String PaoTitle;

	// 泡泡主题日期
	private String PaoDate;

	// 泡泡讨论头图
	private String PaoDisImg;

	// 泡泡讨论名字
	private String Name;

	// 泡泡讨论昵称
	private String NickName;

	// 泡泡讨论文章标题
	private String ArticleTitle;

	// 泡泡讨论活动标题
	private String ActivityTitle;

	// 泡泡讨论标题
	private String PaoDisTitle;

	// 泡泡讨论日期
	private String PaoDisDate;

	/**
	 * Stored as an int; reads 0 when never set.
	 */
	private int PaoDisId; // 泡泡ID

	/**
	 * An int rather than a boolean; unset instances read 0, and nothing here limits the values.
	 */
	private int IsNew;

	// 泡泡类型
	private int PaoType;
	//泡泡讨论摘要
	private String Summary;
	//泡泡主题标签
	private String TopicTitle;
	//讨论数
	private int PaoComCount;
	/**
	 * Dates are held as strings, so any parsing or ordering is left to the caller.
	 */
	public String getPaoDate() {
		return PaoDate;
	}
	public void setPaoDate(String paoDate) {
		PaoDate = paoDate;
	}
	public String getPaoImg() {
		return PaoImg;
	}
	public void setPaoImg(String paoImg) {
		PaoImg = paoImg;
	}
	public String getPaoTitle() {
		return PaoTitle;
	}
	public void setPaoTitle(String paoTitle) {
		PaoTitle = paoTitle;
	}
	public String getPaoDisImg() {
		return PaoDisImg;
	}
	public void setPaoDisImg(String paoDisImg) {
		PaoDisImg = paoDisImg;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}
	public String getActivityTitle() {
		return ActivityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}
	public String getPaoDisTitle() {
		return PaoDisTitle;
	}
	public void setPaoDisTitle(String paoDisTitle) {
		PaoDisTitle = paoDisTitle;
	}
	public String getPaoDisDate() {
		return PaoDisDate;
	}
	public void setPaoDisDate(String paoDisDate) {
		PaoDisDate = paoDisDate;
	}
	public int getIsNew() {
		return IsNew;
	}
	public void setIsNew(int isNew) {
		IsNew = isNew;
	}
	public int getPaoType(){
		return PaoType;
	}
	public void setPaoType(int paoType){
		PaoType = paoType;
	}
	public int getPaoDisId() {
		return PaoDisId;
	}
	public void setPaoDisId(int paoDisId) {
		PaoDisId = paoDisId;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getTopicTitle() {
		return TopicTitle;
	}
	public void setTopicTitle(String topicTitle) {
		TopicTitle = topicTitle;
	}
	public int getPaoComCount() {
		return PaoComCount;
	}
	public void setPaoComCount(int paoComCount) {
		PaoComCount = paoComCount;
	}
	@Override
	public String toString() {
		// Shows topic image, title and date, discussion image, id, title and date, IsNew and
		// PaoType; Name, NickName, the article and activity titles, Summary, TopicTitle and
		// PaoComCount are omitted.
		return "MyPopupBean [PaoImg=" + PaoImg + ", PaoTitle=" + PaoTitle + ", PaoDate=" + PaoDate + ", PaoDisImg="
				+ PaoDisImg + ", PaoDisId=" + PaoDisId + ", PaoDisTitle=" + PaoDisTitle + ", PaoDisDate=" + PaoDisDate
				+ ", IsNew=" + IsNew + ", PaoType=" + PaoType + "]";
	}
}
