/*
 * Serializable holder for one ad image, whose fields are public and read or written directly, with
 * no accessors.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class GGEntity implements Serializable{
	private static final long serialVersionUID = -887962329978344641L;
	/**
	 * 创建时间
	 */
	public String createTime;
	public String name;
	/**
	 * 广告图片地址
	 */
	public String imageUrl;
	/**
	 * 广告说明
	 */
	public String note;
	/**
	 * 广告名称
	 */
	public String imageName;
	/**
	 * 广告第几张
	 */
	public String imageSort;

	/**
	 * The index field is a plain public int that starts at 0 and is not changed anywhere in this
	 * class.
	 */
	public int index = 0;
}
