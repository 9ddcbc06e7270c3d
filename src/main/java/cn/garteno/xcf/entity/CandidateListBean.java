package cn.garteno.xcf.entity;

import java.util.List;

/**
 * Its callers check Result (an int) and show Msg themselves.
 */
public class CandidateListBean {

	private int Result;
	private String Msg;
	private List<CandidateBean> data;

	public int getResult() {
		return Result;
	}

	public String getMsg() {
		return Msg;
	}

	public List<CandidateBean> getData() {
		return data;
	}
}
