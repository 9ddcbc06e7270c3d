/*
 * Serializable pair of an int id and a name string for one honor; toString prints both and shows
 * null for an unset name.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 荣誉成就;
 */
public class HonorBean implements Serializable{

	private static final long serialVersionUID = 1902961318286144936L;

	private int id;
	private String hName;

	public int getId() {
		return id;
	}

	public String gethName() {
		return hName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void sethName(String hName) {
		this.hName = hName;
	}

	@Override
	public String toString() {
		return "HonorBean [id=" + id + ", hName=" + hName + "]";
	}

}
