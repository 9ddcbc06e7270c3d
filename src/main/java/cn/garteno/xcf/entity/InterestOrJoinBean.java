/*
 * Response extending XcfResponse that adds two int flags, Interesting and Join. Both read 0 until
 * set, and toString prints their raw values.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class InterestOrJoinBean extends XcfResponse{
	private int Interesting;	//是否关注
	private int Join; 			//是否参加
	public int getInteresting() {
		return Interesting;
	}
	public int getJoin() {
		return Join;
	}
	public void setInteresting(int interesting) {
		Interesting = interesting;
	}
	public void setJoin(int join) {
		Join = join;
	}
	@Override
	public String toString() {
		return "InterestOrJoinBean [Interesting=" + Interesting + ", Join="
				+ Join + "]";
	}
	
}
