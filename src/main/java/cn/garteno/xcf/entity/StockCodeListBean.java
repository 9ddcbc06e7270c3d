/*
 * Holds a response that extends XcfResponse and adds a nested StockCodeList of StockCodeBean rows
 * plus two integer point values. The accessors only read and write fields, with no checks or
 * copies.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class StockCodeListBean extends XcfResponse{
	
	private StockCodeList data;
	private int taolunPoint;
	private int wendaPoint;
	
	public StockCodeList getData() {
		return data;
	}
	public int getTaolunPoint() {
		return taolunPoint;
	}
	
	public int getWendaPoint() {
		return wendaPoint;
	}
	public void setData(StockCodeList data) {
		this.data = data;
	}
	public void setTaolunPoint(int taolunPoint) {
		this.taolunPoint = taolunPoint;
	}
	public void setWendaPoint(int wendaPoint) {
		this.wendaPoint = wendaPoint;
	}
	/**
	 * Wrapper that puts the rows one level below data; rows stays null until setRows is called.
	 */
	public static class StockCodeList {
		private List<StockCodeBean> rows;

		public List<StockCodeBean> getRows() {
			return rows;
		}

		public void setRows(List<StockCodeBean> rows) {
			this.rows = rows;
		}
	}
}
