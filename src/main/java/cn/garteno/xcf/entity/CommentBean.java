/*
 * Holds one comment record as plain fields, each with its own getter and setter. There are two
 * parallel groups of counters, a text and a time string: one prefixed Activities/Act and one
 * prefixed Article. Alongside them sit the author's name and images, two int tags, a flag and a
 * nested zhuijia list. Nothing here computes or checks a value; setters store exactly what they
 * receive. CommentListBean carries these records in its act list.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class CommentBean {

	private int userid;
	private String ActDiscuss;
	private int ActivitiesBad;
	private int ActivitiesFuns;
	/**
	 * Time differences are kept as Strings and never parsed or validated in this class.
	 */
	private String ActTimeDiff;
	private int ActivitiesGood;
	private String ArticleDiscuss;
	private int ArticleBad;
	private int ArticleFuns;
	private int ArticleGood;
	private String ArticleTimeDiff;
	private int DisId;
	private String NickName;
	/**
	 * PraiseTag and TreadTag are plain ints with no range check; each keeps whatever int its
	 * setter receives and defaults to 0.
	 */
	private int PraiseTag;
	private int TreadTag;

	private String image;
	private String userImage;
	
	/**
	 * Defaults to false; only setShowNavi changes it.
	 */
	private boolean showNavi;

	/**
	 * Stays null until setZhuijia runs, so getZhuijia can return null. The getter returns the
	 * stored list itself, so changes made through it alter this bean's list.
	 */
	private List<zhuijia> zhuijia;

	public boolean isShowNavi() {
		return showNavi;
	}

	public String getActDiscuss() {
		return ActDiscuss;
	}

	public String getActTimeDiff() {
		return ActTimeDiff;
	}

	public int getActivitiesBad() {
		return ActivitiesBad;
	}

	public int getActivitiesFuns() {
		return ActivitiesFuns;
	}

	public int getActivitiesGood() {
		return ActivitiesGood;
	}

	public int getArticleBad() {
		return ArticleBad;
	}

	public String getArticleDiscuss() {
		return ArticleDiscuss;
	}

	public int getArticleFuns() {
		return ArticleFuns;
	}

	public int getArticleGood() {
		return ArticleGood;
	}

	public String getArticleTimeDiff() {
		return ArticleTimeDiff;
	}

	public int getDisId() {
		return DisId;
	}

	public String getImage() {
		return image;
	}

	public String getNickName() {
		return NickName;
	}

	public int getPraiseTag() {
		return PraiseTag;
	}

	public int getTreadTag() {
		return TreadTag;
	}

	public String getUserImage() {
		return userImage;
	}

	public int getUserid() {
		return userid;
	}

	public List<zhuijia> getZhuijia() {
		return zhuijia;
	}

	public void setActDiscuss(String actDiscuss) {
		ActDiscuss = actDiscuss;
	}

	public void setActTimeDiff(String actTimeDiff) {
		ActTimeDiff = actTimeDiff;
	}

	public void setActivitiesBad(int activitiesBad) {
		ActivitiesBad = activitiesBad;
	}

	public void setActivitiesFuns(int activitiesFuns) {
		ActivitiesFuns = activitiesFuns;
	}

	public void setActivitiesGood(int activitiesGood) {
		ActivitiesGood = activitiesGood;
	}

	public void setArticleBad(int articleBad) {
		ArticleBad = articleBad;
	}

	public void setArticleDiscuss(String articleDiscuss) {
		ArticleDiscuss = articleDiscuss;
	}

	public void setArticleFuns(int articleFuns) {
		ArticleFuns = articleFuns;
	}

	public void setArticleGood(int articleGood) {
		ArticleGood = articleGood;
	}

	public void setArticleTimeDiff(String articleTimeDiff) {
		ArticleTimeDiff = articleTimeDiff;
	}

	public void setDisId(int disId) {
		DisId = disId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPraiseTag(int praiseTag) {
		PraiseTag = praiseTag;
	}

	public void setShowNavi(boolean showNavi) {
		this.showNavi = showNavi;
	}

	public void setTreadTag(int treadTag) {
		TreadTag = treadTag;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setZhuijia(List<zhuijia> zhuijia) {
		this.zhuijia = zhuijia;
	}

	/**
	 * Lists every field except userid, PraiseTag and TreadTag. The zhuijia list prints through
	 * List.toString, which calls toString on each element, or prints as null when unset.
	 */
	@Override
	public String toString() {
		return "CommentBean [DisId=" + DisId + ", NickName=" + NickName
				+ ", ArticleFuns=" + ArticleFuns + ", ArticleDiscuss="
				+ ArticleDiscuss + ", ArticleGood=" + ArticleGood
				+ ", ArticleBad=" + ArticleBad + ", ArticleTimeDiff="
				+ ArticleTimeDiff + ", zhuijia=" + zhuijia
				+ ", ActivitiesFuns=" + ActivitiesFuns + ", ActDiscuss="
				+ ActDiscuss + ", ActivitiesGood=" + ActivitiesGood
				+ ", ActivitiesBad=" + ActivitiesBad + ", ActTimeDiff="
				+ ActTimeDiff + ", image=" + image + ", userImage="
				+ userImage + ", showNavi=" + showNavi + "]";
	}

	

}
