/*
 * Holds the full detail of one voting activity: its schedule, texts, images, link fields, status
 * codes and a list of nested AgreeMatterBean items. Every field is set and read through plain
 * accessors with no checks, so values arrive exactly as the caller supplied them. The bean and its
 * nested type are both Serializable, so a detail object can be serialized together with its item
 * list as one graph. toString dumps most fields twice for debugging.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;
import java.util.List;

public class VotingDetailBean implements Serializable {
	/**
	 * Fixed serialization version id; changing it makes previously serialized detail objects fail
	 * to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -6597583639154846898L;
	private int realTimeView;
	private int qnStatus; // 问卷状态
	private String atStatus;
	private String shareReturnUrl;
	private String prizeLink;// 领奖页面链接
	private String showoffLink;
	private String resultLink;
	private String shareServlet;
	
	/**
	 * The field name is capitalised, but its accessors getSummary and setSummary expose a
	 * JavaBeans property named summary; anything that reads fields directly sees the name Summary
	 * instead.
	 */
	private String Summary; // 摘要
	private int    isPartition;
	private int    qnId;
	private String qnDetail;
	private String beginTime;
	private String organizers;
	private String endTime;
	private int    id;
	/**
	 * hasVote and the other int fields default to 0 when never set, so a 0 cannot be told apart
	 * from an unset value.
	 */
	private int    hasVote;
	/**
	 * Unlike the other text fields, error is never included in toString output, and neither is
	 * agreeMatterList.
	 */
	private String           error;
	private String           content;            // 投票内容
	/**
	 * Stored separately from content; nothing here derives one from the other, so the caller must
	 * set both if both are needed.
	 */
	private String           contextNoBlank;
	private String           title;
	private String           navSmallImg;
	private String           qualificationType;
	private String           navBigImg;
	private int              checkCodeType;
	/**
	 * The underscore name carries into the accessors getMultiple_choice_questions and
	 * setMultiple_choice_questions, which bean-style tools map to the property
	 * multiple_choice_questions.
	 */
	private String multiple_choice_questions;
	/**
	 * Null until setAgreeMatterList is called; the getter returns the stored list itself, so
	 * changes made through it show up in this bean.
	 */
	private List<AgreeMatterBean> agreeMatterList;
	public List<AgreeMatterBean> getAgreeMatterList() {
		return agreeMatterList;
	}
	public String getAtStatus() {
		return atStatus;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public int getCheckCodeType() {
		return checkCodeType;
	}
	public String getContent() {
		return content;
	}
	public String getContextNoBlank() {
		return contextNoBlank;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getError() {
		return error;
	}
	public int getHasVote() {
		return hasVote;
	}
	public int getId() {
		return id;
	}
	public int getIsPartition() {
		return isPartition;
	}
	public String getMultiple_choice_questions() {
		return multiple_choice_questions;
	}
	public String getNavBigImg() {
		return navBigImg;
	}
	public String getNavSmallImg() {
		return navSmallImg;
	}
	public String getOrganizers() {
		return organizers;
	}
	public String getPrizeLink() {
		return prizeLink;
	}
	public String getQnDetail() {
		return qnDetail;
	}
	public int getQnId() {
		return qnId;
	}
	public int getQnStatus() {
		return qnStatus;
	}
	public String getQualificationType() {
		return qualificationType;
	}
	public int getRealTimeView() {
		return realTimeView;
	}
	public String getResultLink() {
		return resultLink;
	}
	public String getShareReturnUrl() {
		return shareReturnUrl;
	}
	public String getShareServlet() {
		return shareServlet;
	}
	public String getShowoffLink() {
		return showoffLink;
	}
	public String getSummary() {
		return Summary;
	}
	public String getTitle() {
		return title;
	}
	public void setAgreeMatterList(List<AgreeMatterBean> agreeMatterList) {
		this.agreeMatterList = agreeMatterList;
	}
	public void setAtStatus(String atStatus) {
		this.atStatus = atStatus;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setCheckCodeType(int checkCodeType) {
		this.checkCodeType = checkCodeType;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContextNoBlank(String contextNoBlank) {
		this.contextNoBlank = contextNoBlank;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setHasVote(int hasVote) {
		this.hasVote = hasVote;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsPartition(int isPartition) {
		this.isPartition = isPartition;
	}
	public void setMultiple_choice_questions(String multiple_choice_questions) {
		this.multiple_choice_questions = multiple_choice_questions;
	}
	public void setNavBigImg(String navBigImg) {
		this.navBigImg = navBigImg;
	}
	public void setNavSmallImg(String navSmallImg) {
		this.navSmallImg = navSmallImg;
	}
	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}
	public void setPrizeLink(String prizeLink) {
		this.prizeLink = prizeLink;
	}
	public void setQnDetail(String qnDetail) {
		this.qnDetail = qnDetail;
	}
	public void setQnId(int qnId) {
		this.qnId = qnId;
	}
	public void setQnStatus(int qnStatus) {
		this.qnStatus = qnStatus;
	}
	public void setQualificationType(String qualificationType) {
		this.qualificationType = qualificationType;
	}
	public void setRealTimeView(int realTimeView) {
		this.realTimeView = realTimeView;
	}
	public void setResultLink(String resultLink) {
		this.resultLink = resultLink;
	}
	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}
	public void setShareServlet(String shareServlet) {
		this.shareServlet = shareServlet;
	}
	public void setShowoffLink(String showoffLink) {
		this.showoffLink = showoffLink;
	}
	/**
	 * The parameter summary differs in case from the field Summary, so the bare assignment writes
	 * the field without needing this.
	 */
	public void setSummary(String summary) {
		Summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * One item of the detail's agreeMatterList. It declares no serialVersionUID, so the JVM
	 * computes one from the class shape, and any change to its fields stops older serialized items
	 * from loading.
	 */
	public static class AgreeMatterBean implements Serializable {
		private int     id;
		private String  matterContent;
		private int     matterStatus;
		private int     qnId;
		/**
		 * Boolean property with an is-prefixed getter, so bean tools name it selected; it defaults
		 * to false.
		 */
		private boolean selected;
		public int getId() {
			return id;
		}
		public String getMatterContent() {
			return matterContent;
		}
		public int getMatterStatus() {
			return matterStatus;
		}
		public int getQnId() {
			return qnId;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setMatterContent(String matterContent) {
			this.matterContent = matterContent;
		}
		public void setMatterStatus(int matterStatus) {
			this.matterStatus = matterStatus;
		}
		public void setQnId(int qnId) {
			this.qnId = qnId;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	@Override
	public String toString() {
		// Prints most fields once by name and again through their getters, then appends
		// getClass(), the identity hashCode() and Object's toString in class@hash form. content
		// and contextNoBlank appear only through their getters, and error and agreeMatterList do
		// not appear at all.
		return "VotingDetailBean [qnStatus=" + qnStatus + ",atStatus=" + atStatus + ", beginTime=" + beginTime + ", organizers=" + organizers + ", endTime=" + endTime + ", id=" + id + ", hasVote=" + hasVote + ",  title=" + title
		        + ", navSmallImg=" + navSmallImg + ", qualificationType=" + qualificationType + ", navBigImg=" + navBigImg + ", multiple_choice_questions=" + multiple_choice_questions + ", checkCodeType=" + checkCodeType
		        + ", qnId=" + qnId + ", qnDetail=" + qnDetail + ", isPartition=" + isPartition + ", shareReturnUrl=" + shareReturnUrl + ", prizeLink=" + prizeLink + ", showoffLink=" + showoffLink + ", resultLink="
		        + resultLink + ", shareServlet=" + shareServlet + ",  realTimeView=" + realTimeView + ", Summary=" + Summary + ", getRealTimeView()=" + getRealTimeView() + ", getQnStatus()=" + getQnStatus()
		        + ", getShareServlet()=" + getShareServlet() + ", getResultLink()=" + getResultLink() + ", getShowoffLink()=" + getShowoffLink() + ", getSummary()=" + getSummary() + ", getPrizeLink()=" + getPrizeLink()
		        + ", getShareReturnUrl()=" + getShareReturnUrl() + ", getIsPartition()=" + getIsPartition() + ", getQnDetail()=" + getQnDetail() + ", getQnId()=" + getQnId() + ", getAtStatus()=" + getAtStatus()
		        + ", getBeginTime()=" + getBeginTime() + ", getOrganizers()=" + getOrganizers() + ", getEndTime()=" + getEndTime() + ", getId()=" + getId() + ", getHasVote()=" + getHasVote() + ", getContent()=" + getContent()
		        + ", getContextNoBlank()=" + getContextNoBlank() + ", getTitle()=" + getTitle() + ", getNavSmallImg()=" + getNavSmallImg() + ", getQualificationType()=" + getQualificationType() + ", getNavBigImg()=" + getNavBigImg()
		        + ", getMultiple_choice_questions()=" + getMultiple_choice_questions() + ", getCheckCodeType()=" + getCheckCodeType() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString()
		        + "]";
	}
}
