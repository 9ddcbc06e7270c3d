/*
 * Response extending XcfResponse whose data list wraps each MessageBoardBean in a
 * MessageBoardItem, so a post is read as getData().get(i).getData().
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;
import java.util.List;

public class MessageBoardResponseBean extends XcfResponse {

	private List<MessageBoardItem> data;

	public List<MessageBoardItem> getData() {
		return data;
	}

	public void setData(List<MessageBoardItem> data) {
		this.data = data;
	}

	/**
	 * The class is static and nested, so items can be created without an outer
	 * MessageBoardResponseBean instance.
	 */
	public static class MessageBoardItem implements Serializable {
		private static final long serialVersionUID = 6000170658229916465L;
		private MessageBoardBean data;

		public MessageBoardBean getData() {
			return data;
		}

		public void setData(MessageBoardBean data) {
			this.data = data;
		}

	}

}
