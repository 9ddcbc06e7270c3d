/*
 * Serializable aggregate of one user's profile data: counts such as MyAct, MyArticle, MyDisc,
 * myCollent, myfeel and myAddCount, an image, the text fields title, detail and idea, int flags
 * such as MyPaoFlag, ToMyPaoFlag and IsOpenName, and nested My and MyLevel objects. Both nested
 * types implement Serializable too, which default serialization of this object requires whenever
 * those fields are non-null.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 用户信息的总类.
 */
public class MyInfo implements Serializable {
	private static final long serialVersionUID = -5849514920197541402L;
	// 这里存放的是与个人信息有关系的东西
	private int MyAct;
	private int MyArticle;
	// 我的泡泡总人数
	private int MyDisc;
	private String MyImg;
	/**
	 * The field has the same name as its type, as My does on the next line; Java tells them apart
	 * by context, so inside this class a bare MyLevel or My in an expression means the field.
	 */
	private MyLevel MyLevel;
	private My My;
	private int MyPaoFlag;
	private String title;
	private String detail;
	private String idea;

	private int ToMyPaoFlag;
	private int myCollent;
	private int myfeel;
	private int myAddCount;
	
	private int IsOpenName;
	
	/**
	 * Given a non-null default, unlike the other String fields here, which start as null until
	 * set.
	 */
	private String buyType = "";
	
	private String userAgency;
	
	public String getUserAgency() {
		return userAgency;
	}

	public void setUserAgency(String userAgency) {
		this.userAgency = userAgency;
	}

	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIdea() {
		return idea;
	}

	public void setIdea(String idea) {
		this.idea = idea;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMyAddCount() {
		return myAddCount;
	}

	public void setMyAddCount(int myAddCount) {
		this.myAddCount = myAddCount;
	}

	public int getMyfeel() {
		return myfeel;
	}

	public void setMyfeel(int myfeel) {
		this.myfeel = myfeel;
	}

	public int getMyCollent() {
		return myCollent;
	}

	public void setMyCollent(int myCollent) {
		this.myCollent = myCollent;
	}

	public int getToMyPaoFlag() {
		return ToMyPaoFlag;
	}

	/**
	 * The parameter is named paoFlag yet it sets ToMyPaoFlag, not MyPaoFlag; the two flags are
	 * separate fields with separate setters.
	 */
	public void setToMyPaoFlag(int paoFlag) {
		ToMyPaoFlag = paoFlag;
	}

	public My getMy() {
		return My;
	}

	public void setMy(My my) {
		My = my;
	}

	public int getMyAct() {
		return MyAct;
	}

	public int getMyArticle() {
		return MyArticle;
	}

	public int getMyDisc() {
		return MyDisc;
	}

	public String getMyImg() {
		return MyImg;
	}

	public MyLevel getMyLevel() {
		return MyLevel;
	}

	public int getMyPaoFlag() {
		return MyPaoFlag;
	}

	public void setMyAct(int myAct) {
		this.MyAct = myAct;
	}

	public void setMyArticle(int myArticle) {
		this.MyArticle = myArticle;
	}

	public void setMyDisc(int myDisc) {
		this.MyDisc = myDisc;
	}

	public void setMyImg(String myImg) {
		MyImg = myImg;
	}

	public void setMyLevel(MyLevel myLevel) {
		MyLevel = myLevel;
	}

	public void setMyPaoFlag(int myPaoFlag) {
		MyPaoFlag = myPaoFlag;
	}

	public int getIsOpenName() {
		return IsOpenName;
	}

	public void setIsOpenName(int isOpenName) {
		IsOpenName = isOpenName;
	}

}
