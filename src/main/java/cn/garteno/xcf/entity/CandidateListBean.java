package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class CandidateListBean extends XcfResponse {

	private List<CandidateBean> data;

	public List<CandidateBean> getData() {
		return data;
	}
}
