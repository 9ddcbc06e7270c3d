/*
 * Holds a paged response, as it extends XcfPageResponse, with two lists of SubjectArticle and two
 * SubjectInfo values. The nested classes are plain holders that the outer fields point to. Every
 * accessor only reads or writes one field, so nothing keeps articles and body, or info and
 * subinfo, in step.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.io.Serializable;
import java.util.List;

public class SubjectBean extends XcfPageResponse implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay compatible only while this value and the
	 * field layout agree.
	 */
	private static final long serialVersionUID = 6574817704687700561L;

	/**
	 * One article entry with an int id and three strings; publicationtime is kept as a String, not
	 * parsed into a date.
	 */
	public static class SubjectArticle {
		private int id;
		private String navsmallimg;
		private String publicationtime;
		private String title;
		public int getId() {
			return id;
		}

		public String getNavsmallimg() {
			return navsmallimg;
		}

		public String getPublicationtime() {
			return publicationtime;
		}

		public String getTitle() {
			return title;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setNavsmallimg(String navsmallimg) {
			this.navsmallimg = navsmallimg;
		}

		public void setPublicationtime(String publicationtime) {
			this.publicationtime = publicationtime;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
	
	/**
	 * Subject header with an int id and three strings; the same four fields appear in
	 * SubjectHeadBean as a separate type.
	 */
	public static class SubjectInfo {
		private int id;
		private String introduction;
		private String navBigimg;
		private String navName;
		public int getId() {
			return id;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getNavBigimg() {
			return navBigimg;
		}

		public String getNavName() {
			return navName;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public void setNavBigimg(String navBigimg) {
			this.navBigimg = navBigimg;
		}

		public void setNavName(String navName) {
			this.navName = navName;
		}
	}
	
	/**
	 * articles and body share the element type but are separate fields; setting one leaves the
	 * other null or unchanged.
	 */
	private List<SubjectArticle> articles;
	private List<SubjectArticle> body;
	/**
	 * info and subinfo are also independent; either may be null when it has not been set.
	 */
	private SubjectInfo info;
	private SubjectInfo subinfo;
	public List<SubjectArticle> getArticles() {
		return articles;
	}

	public List<SubjectArticle> getBody() {
		return body;
	}

	public SubjectInfo getInfo() {
		return info;
	}

	public SubjectInfo getSubinfo() {
		return subinfo;
	}

	public void setArticles(List<SubjectArticle> articles) {
		this.articles = articles;
	}

	public void setBody(List<SubjectArticle> body) {
		this.body = body;
	}

	public void setInfo(SubjectInfo info) {
		this.info = info;
	}

	public void setSubinfo(SubjectInfo subinfo) {
		this.subinfo = subinfo;
	}
	
}
