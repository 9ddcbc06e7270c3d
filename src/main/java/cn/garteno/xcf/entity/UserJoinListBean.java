/*
 * Extends XcfPageResponse with one list of userJoin elements, stored and returned as given.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class UserJoinListBean extends XcfPageResponse{
	private List<userJoin> join;

	public List<userJoin> getJoin() {
		return join;
	}

	public void setJoin(List<userJoin> join) {
		this.join = join;
	}
}
