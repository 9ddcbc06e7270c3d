/*
 * Serializable group of HonorBean entries under one year string. toString nests the list's own
 * toString, so each entry prints in HonorBean [id=..., hName=...] form, and a null list prints as
 * null.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 荣誉成就;
 */
public class HonorList implements Serializable{

	private static final long serialVersionUID = 4540204473514939473L;

	private List<HonorBean> honors;
	private String year;

	public List<HonorBean> getHonors() {
		return honors;
	}

	public String getYear() {
		return year;
	}

	public void setHonors(List<HonorBean> honors) {
		this.honors = honors;
	}

	public void setYear(String year) {
		this.year = year;
	}

	@Override
	public String toString() {
		return "HonorList [honors=" + honors + ", year=" + year + "]";
	}

}
