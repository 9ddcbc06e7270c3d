/*
 * Holds an event-list reply with a message string, a result string and two MyEventBean lists, Act
 * and Collect. Unlike the list types that extend XcfResponse, it extends nothing, so it carries
 * its own Msg and result fields.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class MyEventListBean {
	private String Msg;
	
	private String result;

	public List<MyEventBean> getCollect() {
		return Collect;
	}

	public void setCollect(List<MyEventBean> collect) {
		Collect = collect;
	}

	public List<MyEventBean> getAct() {
		return Act;
	}

	public void setAct(List<MyEventBean> act) {
		Act = act;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}



	private List<MyEventBean> Act;
	
	private List<MyEventBean> Collect;
}
