/*
 * Stands alone as a Serializable holder for the same four fields that SubjectBean.SubjectInfo
 * carries: an int id and three strings, each read and written through plain accessors.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class SubjectHeadBean implements Serializable {
	/**
	 * Fixed serial version; changing the fields without changing it breaks reading older
	 * serialized objects.
	 */
	private static final long serialVersionUID = -3710348462097065715L;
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
