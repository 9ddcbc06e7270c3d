/*
 * Carries one unread entry as public String fields that are read and written directly, with no
 * accessors. Ids and times are strings, so nothing parses or checks them.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class UnReadListEntity implements Serializable {
	/**
	 * Fixed serial version for the Serializable contract.
	 */
	private static final long serialVersionUID = -2126244759798757230L;
	/**
	 * The only field without an inline note; it is a free-form String.
	 */
	public String type;
	public String comment;//回复的内容
	public String commentTime;//评论的时间
	public String commentUserId;//评论的用户id
	public String commentUserImage;//用户头像图片
	public String commentUserName;//评论的用户
	public String currentTime;//当前时间
	public String friendsarticleContent;
	public String friendsarticleId;//文章的id
	public String friendsarticleImage;//文章的头像
	public String friendsarticleTitle;//文章的标题
}
