package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * One search hit: an article, a user or a team, told apart by contentType. authStatus and type
 * describe a user (0: not authenticated / a person), teamType a team (0: official).
 */
public class SearchResultBean implements Serializable {

	private int id;
	private int contentType;
	private String title;
	private String name;
	private String image;
	private String headImg;
	private String crtime;
	private int authStatus;
	private int teamType;
	private int type;

	public int getId() {
		return id;
	}

	public int getContentType() {
		return contentType;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getCrtime() {
		return crtime;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public int getTeamType() {
		return teamType;
	}

	public int getType() {
		return type;
	}
}
