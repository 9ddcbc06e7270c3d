/*
 * Holds one event entry as plain fields: id, title, content, type, date, address, poster image,
 * summary, user name, creation time, qualification type and comment count, plus a showDelBtn
 * boolean. Each getter and setter reads or writes exactly one field and none validate their input.
 */
package cn.garteno.xcf.entity;

public class MyEventBean {
	
	private int ActId;
	private String ActTitle;
	private String ActContent;
	private int ArcType;
	private String ActDate;
	
	
	private String Address;
	// 海报
	private String ActImg;
	
	private String Summary;
	private String UserName;
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		// Assigns without this. because the capitalised field name differs from the lowercase
		// parameter, so there is no shadowing; renaming either to match would turn this into a
		// self-assignment that leaves the field unchanged.
		UserName = userName;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getActImg() {
		return ActImg;
	}
	public void setActImg(String actImg) {
		ActImg = actImg;
	}
	public String getActDate() {
		return ActDate;
	}
	public void setActDate(String actDate) {
		ActDate = actDate;
	}
	public int getArcType() {
		return ArcType;
	}
	public void setArcType(int arcType) {
		ArcType = arcType;
	}
	public String getActContent() {
		return ActContent;
	}
	public void setActContent(String actContent) {
		ActContent = actContent;
	}
	public int getActId() {
		return ActId;
	}
	public void setActId(int actId) {
		ActId = actId;
	}
	public String getActTitle() {
		return ActTitle;
	}
	public void setActTitle(String actTitle) {
		ActTitle = actTitle;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	

	private String CreateTime;
	private String qualificationType;// 认证类型
	public String getQualificationType() {
		return qualificationType;
	}
	public void setQualificationType(String qualificationType) {
		this.qualificationType = qualificationType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
	private int CommentNum;
	@Override
	public String toString() {
		// Reports id, showDelBtn, title, content, date, image and type only; address, summary,
		// user name, creation time, qualification type and comment count are left out.
		return "MyEventBean [ActId=" + ActId + ", showDelBtn=" + showDelBtn
				+ ", ActTitle=" + ActTitle + ", ActContent=" + ActContent
				+ ", ActDate=" + ActDate + ", ActImg=" + ActImg + ", ArcType="
				+ ArcType + "]";
	}
	/**
	 * Defaults to false, so the flag stays off until setShowDelBtn is called.
	 */
	private boolean showDelBtn;
	public void setShowDelBtn(boolean showDelBtn){
		this.showDelBtn = showDelBtn;
	}
	public boolean getShowDelBtn(){
		return  this.showDelBtn;
	}
	
}
