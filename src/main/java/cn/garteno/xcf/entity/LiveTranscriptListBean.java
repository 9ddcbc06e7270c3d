/*
 * Response extending XcfResponse that holds LiveTranscriptBean entries in the list field wzzb,
 * which is null until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class LiveTranscriptListBean extends XcfResponse {
	private List<LiveTranscriptBean> wzzb;

	public List<LiveTranscriptBean> getWzzb() {
		return wzzb;
	}

	public void setWzzb(List<LiveTranscriptBean> wzzb) {
		this.wzzb = wzzb;
	}

}
