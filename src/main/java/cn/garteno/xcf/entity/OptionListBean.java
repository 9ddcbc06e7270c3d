/*
 * Wraps a list of OptionBean rows, null until set, under one rows field.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class OptionListBean {
	private List<OptionBean> rows;

	public List<OptionBean> getRows() {
		return rows;
	}

	public void setRows(List<OptionBean> rows) {
		this.rows = rows;
	}
	
	
}
