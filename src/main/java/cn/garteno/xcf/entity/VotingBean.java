/*
 * Carries one voting activity's summary fields as a mutable bean, with a getter and setter per
 * field and no validation or derived values. It is Serializable, so instances can be written out
 * and read back, and toString prints all nine fields for logging.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 投票活动信息对象
 */
public class VotingBean implements Serializable {
	/**
	 * Fixed serialization version id; if it is changed, instances serialized earlier fail to load
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -559306627155920331L;
	/**
	 * Begin and end times are held as plain strings, and nothing here parses or orders them, so
	 * whatever format the caller sets comes back unchanged.
	 */
	private String beginTime;
	private String endTime;
	private int    id;
	private int    isPartition;
	private String navSmallImg;
	private String organizers;
	private int    qnStatus;
	private String qualificationType;
	private String title;
	public String getBeginTime() {
		return beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public int getIsPartition() {
		return isPartition;
	}
	public String getNavSmallImg() {
		return navSmallImg;
	}
	public String getOrganizers() {
		return organizers;
	}
	public int getQnStatus() {
		return qnStatus;
	}
	public String getQualificationType() {
		return qualificationType;
	}
	public String getTitle() {
		return title;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsPartition(int isPartition) {
		this.isPartition = isPartition;
	}
	public void setNavSmallImg(String navSmallImg) {
		this.navSmallImg = navSmallImg;
	}
	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}
	public void setQnStatus(int qnStatus) {
		this.qnStatus = qnStatus;
	}
	public void setQualificationType(String qualificationType) {
		this.qualificationType = qualificationType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String toString() {
		return "VotingBean [id=" + id + ", title=" + title + ", navSmallImg=" + navSmallImg + ", isPartition=" + isPartition + ", qualificationType=" + qualificationType + ", qnStatus=" + qnStatus + ", beginTime="
		        + beginTime + ", organizers=" + organizers + ", endTime=" + endTime + "]";
	}
	
}
