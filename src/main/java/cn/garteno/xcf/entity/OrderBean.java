/*
 * Carries one order record with its ticket, activity, payment, gift-sender and gift-receiver
 * fields, read and set only through plain accessors. It implements Serializable, so a whole order
 * can be passed as a single object. Every field is an int or a String, so default Java
 * serialization covers it without custom methods.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class OrderBean implements Serializable {
	/**
	 * Fixed serial version, so streams written with this class still match it; changing the value
	 * makes previously serialized OrderBean data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -7679740511096891790L;
	private int activityId;// 活动ID
	private String address;
	private String attronCreateTime;
	/**
	 * The field is spelled createtime while its accessors are getCreateTime and setCreateTime, so
	 * field-based mappers see the key createtime and accessor-based ones see createTime.
	 */
	private String createtime;
	private String endTime;
	/**
	 * Kept as an int rather than a boolean, so any value the data holds is accepted; which numbers
	 * mean yes or no is left to callers.
	 */
	private int friendGive;// 是否是赠送的
	private int hasUse;// 是否使用
	private int isO2O;
	private String linkUrl;
	/**
	 * Money and score are kept as text, so no rounding or parsing happens here; callers must
	 * convert them before doing arithmetic.
	 */
	private String money;
	private int num;
	private int orderId;
	private String orderNum;
	private int orderStatus;// 订单状态
	private int paymentTypeId;
	private int qualificationType;// 分会会员资格
	private String score;
	private int sendId;// 送的人id
	private String sendUserName;
	private String smallImg;
	/**
	 * Start and end times are plain strings; no format is enforced, and they are not checked
	 * against each other.
	 */
	private String startTime;
	private String ticketEndTime;
	private String ticketName;
	private String ticketStartTime;
	private int ticketType;// 卡券类型
	private String title;

	private int toId;// 收礼人ID
	private String toUserName;// 收礼人

	public int getActivityId() {
		return activityId;
	}

	public String getAddress() {
		return address;
	}

	public String getAttronCreateTime() {
		return attronCreateTime;
	}

	public String getCreateTime() {
		return createtime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getFriendGive() {
		return friendGive;
	}

	public int getHasUse() {
		return hasUse;
	}

	public int getIsO2O() {
		return isO2O;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getMoney() {
		return money;
	}

	public int getNum() {
		return num;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getPaymentTypeId() {
		return paymentTypeId;
	}

	public int getQualificationType() {
		return qualificationType;
	}

	public String getScore() {
		return score;
	}

	public int getSendId() {
		return sendId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTicketEndTime() {
		return ticketEndTime;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketStartTime() {
		return ticketStartTime;
	}

	public int getTicketType() {
		return ticketType;
	}

	public String getTitle() {
		return title;
	}

	public int getToId() {
		return toId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttronCreateTime(String attronCreateTime) {
		this.attronCreateTime = attronCreateTime;
	}

	public void setCreateTime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFriendGive(int friendGive) {
		this.friendGive = friendGive;
	}

	public void setHasUse(int hasUse) {
		this.hasUse = hasUse;
	}

	public void setIsO2O(int isO2O) {
		this.isO2O = isO2O;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public void setQualificationType(int qualificationType) {
		this.qualificationType = qualificationType;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTicketEndTime(String ticketEndTime) {
		this.ticketEndTime = ticketEndTime;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public void setTicketStartTime(String ticketStartTime) {
		this.ticketStartTime = ticketStartTime;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

}
