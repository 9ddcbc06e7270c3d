/*
 * Extends XcfResponse with one serializable article: ids, title, images, body, summary, counters,
 * author data, share data and a serialMaps list. All access goes through getters and setters with
 * no checks, and toString prints most fields for logging. Capitalised fields are assigned in
 * setters without this, because the lowercase parameters do not shadow them.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleBean extends XcfResponse implements Serializable {

	/**
	 * Left at 1L; changing it makes articles serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	//读取数据
	private int ArticleId;// 文章id
	private String ArticleImg;//文章图片
	private String ArticleName; // 文章name
	private int ArticDis; // 文章点击数量
	private int ArticRe; //  文章的评论数量 ，
	/**
	 * Status, UserType, isDelete and islinks are raw ints with no named constants in this class,
	 * so callers compare the numbers directly; unset they read 0.
	 */
	private int Status;
	private int UserId; // 用户ID
	private int UserType; // 用户类型
	private int isDelete; // 文章是否删除
	private String NickName;
	private String HeadImg; // 用户头像
	/**
	 * Starts as an empty ArrayList, so getSerialMaps returns a usable list even when nothing was
	 * set; only setSerialMaps(null) makes it null. Its elements must be Serializable, or
	 * serializing the article throws NotSerializableException.
	 */
	private List<serialMaps> serialMaps=new ArrayList<serialMaps>();
	/**
	 * Article body; toString leaves it out, along with islinks, so a long body does not flood the
	 * logs.
	 */
	private String ArticContent;
	private int PraiseTag;
	private int TreadTag;
	private int ArticGood; //点赞数
	/**
	 * Kept as received text; no date parsing happens in this class.
	 */
	private String ArticTime;
	private int ArticBad; //拍砖数
	private String Summary ;     //文章简短内容
	private String shareReturnUrl;
	private String thumbimage;
	private String navSmallImg;
	private int islinks;
	private int Sharecounts;
	
	/**
	 * Covers every field except ArticContent and islinks, and embeds the serialMaps list's own
	 * toString, so each element's toString shows up too.
	 */
	@Override
	public String toString() {
		return "ArticleBean [ArticleId=" + ArticleId + ", ArticleImg="
				+ ArticleImg + ", ArticleName=" + ArticleName + ", ArticDis="
				+ ArticDis + ", ArticRe=" + ArticRe + ", Status=" + Status
				+ ", HeadImg=" + HeadImg + ", thumbimage=" + thumbimage
				+ ", navSmallImg=" + navSmallImg + ", Sharecounts="
				+ Sharecounts + ", shareReturnUrl=" + shareReturnUrl
				+ ", UserId=" + UserId + ", UserType=" + UserType
				+ ", Summary=" + Summary + ", isDelete=" + isDelete
				+ ", serialMaps=" + serialMaps + ", PraiseTag=" + PraiseTag
				+ ", TreadTag=" + TreadTag + ", NickName=" + NickName
				+ ", ArticGood=" + ArticGood + ", ArticTime=" + ArticTime
				+ ", ArticBad=" + ArticBad + "]";
	}

	
	public int getArticBad() {
		return ArticBad;
	}

	public String getArticContent() {
		return ArticContent;
	}

	public int getArticDis() {
		return ArticDis;
	}
	public int getArticGood() {
		return ArticGood;
	}
	
	public int getArticRe() {
		return ArticRe;
	}

	public String getArticTime() {
		return ArticTime;
	}

	public int getArticleId() {
		return ArticleId;
	}

	public String getArticleImg() {
		return ArticleImg;
	}
	public String getArticleName() {
		return ArticleName;
	}
	public String getHeadImg() {
		return HeadImg;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public int getIslinks() {
		return islinks;
	}

	public String getNavSmallImg() {
		return navSmallImg;
	}

	public String getNickName() {
		return NickName;
	}

	public int getPraiseTag() {
		return PraiseTag;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this article.
	 */
	public List<serialMaps> getSerialMaps() {
		return serialMaps;
	}

	public String getShareReturnUrl() {
		return shareReturnUrl;
	}

	public int getSharecounts() {
		return Sharecounts;
	}

	public int getStatus() {
		return Status;
	}

	public String getSummary() {
		return Summary;
	}

	public String getThumbimage() {
		return thumbimage;
	}

	public int getTreadTag() {
		return TreadTag;
	}

	public int getUserId() {
		return UserId;
	}
	
	public int getUserType() {
		return UserType;
	}

	public void setArticBad(int articBad) {
		ArticBad = articBad;
	}

	public void setArticContent(String articContent) {
		ArticContent = articContent;
	}

	public void setArticDis(int articDis) {
		ArticDis = articDis;
	}
	
	public void setArticGood(int articGood) {
		ArticGood = articGood;
	}
	
	public void setArticRe(int articRe) {
		ArticRe = articRe;
	}

	public void setArticTime(String articTime) {
		ArticTime = articTime;
	}

	public void setArticleId(int articleId) {
		ArticleId = articleId;
	}
	public void setArticleImg(String articleImg) {
		ArticleImg = articleImg;
	}

	public void setArticleName(String articleName) {
		ArticleName = articleName;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public void setIslinks(int islinks) {
		this.islinks = islinks;
	}

	public void setNavSmallImg(String navSmallImg) {
		this.navSmallImg = navSmallImg;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPraiseTag(int praiseTag) {
		PraiseTag = praiseTag;
	}

	/**
	 * Stores the caller's list itself; later edits to that list show through this article.
	 */
	public void setSerialMaps(List<serialMaps> serialMaps) {
		this.serialMaps = serialMaps;
	}
	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}
	public void setSharecounts(int sharecounts) {
		Sharecounts = sharecounts;
	}
	
	public void setStatus(int status) {
		Status = status;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setThumbimage(String thumbimage) {
		this.thumbimage = thumbimage;
	}

	public void setTreadTag(int treadTag) {
		TreadTag = treadTag;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}
}
