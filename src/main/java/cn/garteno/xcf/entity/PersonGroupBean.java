/*
 * Models a paged response about one group: its info, a page of its articles, its members and a
 * share return link, on top of XcfPageResponse. The nested classes are static, so each can be
 * created and filled through its setters without a PersonGroupBean instance. GroupArticle holds
 * its own paging numbers, separate from any paging the base class carries.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class PersonGroupBean extends XcfPageResponse {

	private GroupArticle groupartic;
	private GroupInfo groupinfo;
	private List<Member> groupuser;
	private String shareReturnUrl;

	public GroupArticle getGroupartic() {
		return groupartic;
	}

	public GroupInfo getGroupinfo() {
		return groupinfo;
	}

	public List<Member> getGroupuser() {
		return groupuser;
	}

	public String getShareReturnUrl() {
		return shareReturnUrl;
	}

	public void setGroupartic(GroupArticle groupartic) {
		this.groupartic = groupartic;
	}

	public void setGroupinfo(GroupInfo groupinfo) {
		this.groupinfo = groupinfo;
	}

	public void setGroupuser(List<Member> groupuser) {
		this.groupuser = groupuser;
	}

	public void setShareReturnUrl(String shareReturnUrl) {
		this.shareReturnUrl = shareReturnUrl;
	}

	public static class Article {
		private String id;
		private String navsmallimg;
		private String title;

		public String getId() {
			return id;
		}

		public String getNavsmallimg() {
			return navsmallimg;
		}

		public String getTitle() {
			return title;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setNavsmallimg(String navsmallimg) {
			this.navsmallimg = navsmallimg;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * A page of Article rows with current, pagesize and total kept beside it; nothing here checks
	 * that rows.size() fits pagesize or that current stays within total.
	 */
	public static class GroupArticle {
		private int current;
		private int pagesize;
		private List<Article> rows;
		private int total;

		public int getCurrent() {
			return current;
		}

		public int getPagesize() {
			return pagesize;
		}

		public List<Article> getRows() {
			return rows;
		}

		public int getTotal() {
			return total;
		}

		public void setCurrent(int current) {
			this.current = current;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public void setRows(List<Article> rows) {
			this.rows = rows;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	public static class Member {
		/**
		 * Image and Nickname are capitalized while name and userid are not, so mappers that bind
		 * by field name expect keys with that exact casing.
		 */
		private String Image;
		private String Nickname;
		private String name;
		private String userid;

		public String getImage() {
			return Image;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return Nickname;
		}

		public String getUserid() {
			return userid;
		}

		public void setImage(String image) {
			Image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNickname(String nickname) {
			Nickname = nickname;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

	}

	/**
	 * Unlike Member, this class spells its image field in lowercase, so the two image fields bind
	 * to differently cased keys.
	 */
	public static class GroupInfo {

		private String detail;
		private String id;
		private String image;
		private String name;

		public String getDetail() {
			return detail;
		}

		public String getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
