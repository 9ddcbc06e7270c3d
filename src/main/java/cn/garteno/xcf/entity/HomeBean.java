/*
 * Serializable record of one home-page item: ids, title, image address, author name, creation
 * time, and int counters for views, comments, forwards, likes, dislikes, follows and joins. Every
 * field is private with a plain getter and setter and no checks, so unset ints read as 0 and unset
 * strings as null. toString joins all thirteen fields into one bracketed line.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/** Home页bean*/
public class HomeBean implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int ObjectId;
	//对象类型
	private int ObjectType;
	//标题  
	private String Title ;
	//图片地址
	private String Image;
	//浏览数
	private int LookNum;
	//评论数
	private int CommentNum;
	//转发量
	private int ForwardNum;
	//赞数
	private int PraiseNum;
	//踩数
	private int TreadNum;
	//关注量
	private int InterestNum;
	//参加数 
	private int JoinNum;
	//创建时间
	private String CreateTim;
	//作者名称
	private String UserName;
	/**
	 * Counters are plain ints, so a missing value reads as 0 and cannot be told apart from a real
	 * zero.
	 */
	public int getCommentNum() {
		return CommentNum;
	}
	/**
	 * CreateTim holds the creation time as an unparsed string.
	 */
	public String getCreateTim() {
		return CreateTim;
	}
	public int getForwardNum() {
		return ForwardNum;
	}
	public String getImage() {
		return Image;
	}
	public int getInterestNum() {
		return InterestNum;
	}
	public int getJoinNum() {
		return JoinNum;
	}
	public int getLookNum() {
		return LookNum;
	}
	public int getObjectId() {
		return ObjectId;
	}
	public int getObjectType() {
		return ObjectType;
	}
	public int getPraiseNum() {
		return PraiseNum;
	}
	public String getTitle() {
		return Title;
	}
	public int getTreadNum() {
		return TreadNum;
	}
	public String getUserName() {
		return UserName;
	}
	/**
	 * Each setter writes to the capitalized field by its bare name; renaming the parameter to
	 * match the field would turn the line into a self-assignment and leave the field unchanged.
	 */
	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
	public void setCreateTim(String createTim) {
		CreateTim = createTim;
	}
	public void setForwardNum(int forwardNum) {
		ForwardNum = forwardNum;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setInterestNum(int interestNum) {
		InterestNum = interestNum;
	}
	public void setJoinNum(int joinNum) {
		JoinNum = joinNum;
	}
	public void setLookNum(int lookNum) {
		LookNum = lookNum;
	}
	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}
	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}
	public void setPraiseNum(int praiseNum) {
		PraiseNum = praiseNum;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setTreadNum(int treadNum) {
		TreadNum = treadNum;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	@Override
	public String toString() {
		// Unset strings print as null and unset ints as 0, so a fresh bean shows ObjectId=0 and
		// Title=null.
		return "ArticleBean [ObjectId=" + ObjectId + ", ObjectType="
				+ ObjectType + ", Title=" + Title + ", Image=" + Image
				+ ", LookNum=" + LookNum + ", CommentNum=" + CommentNum
				+ ", ForwardNum=" + ForwardNum + ", PraiseNum=" + PraiseNum
				+ ", TreadNum=" + TreadNum + ", InterestNum=" + InterestNum
				+ ", JoinNum=" + JoinNum + ", CreateTim=" + CreateTim
				+ ", UserName=" + UserName + "]";
	}
	/**
	 * Static accessor that returns the serialVersionUID constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
