/*
 * Response whose position list holds the parsed PositionBean entries, alongside XcfResponse's
 * fields.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class PositionListBean extends XcfResponse {

	private List<PositionBean> position;

	public List<PositionBean> getPosition() {
		return position;
	}
}
