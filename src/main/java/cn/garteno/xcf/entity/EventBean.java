/*
 * Holds the full detail of one event as a serializable set of plain fields: ids and counters,
 * descriptive strings, several int flags, and three lists of guest, joined-user and image entries.
 * Each field has one getter and one setter with no checks or conversion, and only toString
 * combines them. Fields are declared in several places between the accessors; their placement has
 * no effect on behaviour.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets Java serialization accept stored instances after compatible
	 * edits to the class. Changing it makes earlier stored forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3464911912302585128L;
	private int Commentcounts;
	private int Intersting;
	private int Sharecounts;
	private int ActId;
	private int ActJoin;
	private String ActAddr;
	private String ActHost;
	private String ActImg;
	private String ActName;
	private String ActTime;
	private String ActType;
	private String Audit;
	private int charge;
	private String InteractTypeName;
	private String Slogan;
	private String SmallImg;
	private String Content;
	private int interactType;
	private int iso2o;
	public String getShareReturnUrl() {
		return shareReturnUrl;
	}

	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}

	private String shareReturnUrl;
	/**
	 * QualificationType is an int here, while EventListBean.EventItem holds a field of the same
	 * name as a String. Values can't be copied between the two without conversion.
	 */
	private int QualificationType;
	public int getQualificationType() {
		return QualificationType;
	}

	public void setQualificationType(int qualificationType) {
		QualificationType = qualificationType;
	}

	public int getMultiplePurchases() {
		return multiplePurchases;
	}

	public void setMultiplePurchases(int multiplePurchases) {
		this.multiplePurchases = multiplePurchases;
	}

	private int multiplePurchases;

	public List<userJoin> getActivityGuest() {
		return activityGuest;
	}

	public void setActivityGuest(List<userJoin> activityGuest) {
		this.activityGuest = activityGuest;
	}

	/**
	 * The three lists start as empty ArrayLists, so their getters return an empty list, not null,
	 * until a setter replaces them; a setter can still install null. Serializing this bean also
	 * writes the lists' elements, so their element types must be serializable or writeObject
	 * throws NotSerializableException.
	 */
	private List<userJoin> activityGuest = new ArrayList<userJoin>();
	private String ActDesc;
	private String ActImgs;
	private List<activitiesImg> activitiesImg = new ArrayList<activitiesImg>();
	/**
	 * The field userJoin has the same name as its element type; Java keeps type names and variable
	 * names apart, so both resolve.
	 */
	private List<userJoin> userJoin = new ArrayList<userJoin>();

	public int getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}

	private int activityStatus;
    
	public int getCharge() {
		return charge;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	public String getAudit() {
		return Audit;
	}

	public void setAudit(String audit) {
		Audit = audit;
	}

	// 是否已经下过单
	private int hasOrder;
	
	public int getHasOrder() {
		return hasOrder;
	}

	public void setHasOrder(int hasOrder) {
		this.hasOrder = hasOrder;
	}

	public int getIso2o() {
		return iso2o;
	}

	public void setIso2o(int iso2o) {
		this.iso2o = iso2o;
	}

	//是否在群组
	private int inGroup;
	
	public int getInGroup() {
		return inGroup;
	}

	public void setInGroup(int inGroup) {
		this.inGroup = inGroup;
	}

	public int getInteractType() {
		return interactType;
	}

	public void setInteractType(int interactType) {
		this.interactType = interactType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSmallImg() {
		return SmallImg;
	}

	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}

	public int getCommentcounts() {
		return Commentcounts;
	}

	public void setCommentcounts(int commentcounts) {
		Commentcounts = commentcounts;
	}

	public int getIntersting() {
		return Intersting;
	}

	public void setIntersting(int intersting) {
		Intersting = intersting;
	}

	public int getActId() {
		return ActId;
	}

	public int getActJoin() {
		return ActJoin;
	}

	public void setActJoin(int actJoin) {
		ActJoin = actJoin;
	}

	public void setActId(int actId) {
		ActId = actId;
	}

	public String getActAddr() {
		return ActAddr;
	}

	public void setActAddr(String actAddr) {
		ActAddr = actAddr;
	}

	public String getActHost() {
		return ActHost;
	}

	public void setActHost(String actHost) {
		ActHost = actHost;
	}

	public String getActImg() {
		return ActImg;
	}

	public void setActImg(String actImg) {
		ActImg = actImg;
	}

	public String getActName() {
		return ActName;
	}

	public void setActName(String actName) {
		ActName = actName;
	}

	public String getActTime() {
		return ActTime;
	}

	public void setActTime(String actTime) {
		ActTime = actTime;
	}

	public String getActType() {
		return ActType;
	}

	public void setActType(String actType) {
		ActType = actType;
	}

	public String getInteractTypeName() {
		return InteractTypeName;
	}

	public void setInteractTypeName(String interactTypeName) {
		InteractTypeName = interactTypeName;
	}

	public String getSlogan() {
		return Slogan;
	}

	public void setSlogan(String slogan) {
		Slogan = slogan;
	}

	public int getSharecounts() {
		return Sharecounts;
	}

	public void setSharecounts(int sharecounts) {
		Sharecounts = sharecounts;
	}

	public String getActDesc() {
		return ActDesc;
	}

	public void setActDesc(String actDesc) {
		ActDesc = actDesc;
	}

	public String getActImgs() {
		return ActImgs;
	}

	public void setActImgs(String actImgs) {
		ActImgs = actImgs;
	}

	public List<activitiesImg> getActivitiesImg() {
		return activitiesImg;
	}

	public void setActivitiesImg(List<activitiesImg> activitiesImg) {
		this.activitiesImg = activitiesImg;
	}

	public List<userJoin> getUserJoin() {
		return userJoin;
	}

	/**
	 * List setters store the caller's list itself, not a copy, so later changes to that list show
	 * through this bean.
	 */
	public void setUserJoin(List<userJoin> userJoin) {
		this.userJoin = userJoin;
	}

	/**
	 * Prints almost every field but leaves out activityStatus and hasOrder. The three lists print
	 * through List.toString, using their elements' own toString.
	 */
	@Override
	public String toString() {
		return "EventBean [ActId=" + ActId + ", ActImg=" + ActImg
				+ ", ActTime=" + ActTime + ", ActAddr=" + ActAddr
				+ ", ActHost=" + ActHost + ", ActType=" + ActType + ", ActName="
				+ ActName + ", Intersting=" + Intersting + ", ActJoin="
				+ ActJoin + ", Audit=" + Audit + ", InteractTypeName="
				+ InteractTypeName + ", Slogan=" + Slogan + ", Commentcounts="
				+ Commentcounts + ", Sharecounts=" + Sharecounts
				+ ", shareReturnUrl=" + shareReturnUrl + ", SmallImg="
				+ SmallImg + ", Content=" + Content + ", interactType="
				+ interactType + ", iso2o=" + iso2o +", QualificationType="+ QualificationType
				+ ", multiplePurchases=" + multiplePurchases
				+ ", charge=" + charge + ", inGroup=" + inGroup
				+ ", activityGuest=" + activityGuest + ", ActDesc=" + ActDesc
				+ ", ActImgs=" + ActImgs + ", activitiesImg=" + activitiesImg
				+ ", userJoin=" + userJoin + "]";
	}
}
