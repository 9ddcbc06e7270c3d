/*
 * Holds one circle post: author fields, text, a thumbnail, image strings, a link, a comment list
 * and a praise list. Some fields use getters and setters, while image1 to image4, the link pair,
 * isSelect and praiseList are public and accessed directly. Unlike several sibling beans it does
 * not implement Serializable.
 */
package cn.garteno.xcf.entity;

import java.util.ArrayList;
import java.util.List;

public class CircleBean {
	private int ids;
	private String releaseName;
	private String time;
	private String title;
	private String content;
	private String smallImg;
	private String userimage;
	private int userid;
	private int type;
	private String objectid;
	/**
	 * checked and the public isSelect are separate flags; setting one does not change the other.
	 */
	private boolean checked;
	/**
	 * Starts empty, so getCommt is non-null by default; setCommt stores the given list itself, not
	 * a copy.
	 */
	private List<commt> commt=new ArrayList<commt>();
	public String image1;
	public String image2;
	public String image3;
	public String image4;
	public boolean isSelect=false;
	public String linkUrl;
	public String linkTitle;


	/**
	 * Public and uninitialised, so it is null until assigned; check it before iterating.
	 */
	public ArrayList<PraiseListEntity> praiseList;

	public boolean isChecked() {
		return checked;
	}

	public List<commt> getCommt() {
		return commt;
	}

	public String getContent() {
		return content;
	}

	public int getIds() {
		return ids;
	}

	public String getObjectid() {
		return objectid;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getUserid() {
		return userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCommt(List<commt> commt) {
		this.commt = commt;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIds(int ids) {
		this.ids = ids;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	/**
	 * Shows only content, title, releaseName, smallImg, userimage and commt; ids, type and image
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "CircleBean [content=" + content + ", title=" + title
				+ ", releaseName=" + releaseName + ", smallImg=" + smallImg
				+ ", userimage=" + userimage + ", commt=" + commt + "]";
	}
	
}
