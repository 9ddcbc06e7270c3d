package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * An article in a list of related or own articles. showDelBtn is screen state: whether the row
 * shows its delete button.
 */
public class ReleArticleBean implements Serializable {

	private int id;
	private String title;
	private String summary;
	private String smallimage;
	private String username;
	private String createtime;
	private boolean showDelBtn;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getSmallimage() {
		return smallimage;
	}

	public String getUsername() {
		return username;
	}

	public String getCreatetime() {
		return createtime;
	}

	public boolean isShowDelBtn() {
		return showDelBtn;
	}

	public void setShowDelBtn(boolean showDelBtn) {
		this.showDelBtn = showDelBtn;
	}
}
