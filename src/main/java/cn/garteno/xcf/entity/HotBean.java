/*
 * Plain holder for one hot-list entry: creation time, comment count, title, object type and id,
 * big and small image addresses, summary, and author name and image. Unlike HomepageBean, which
 * carries similar fields, this class does not implement Serializable, so it cannot go through Java
 * serialization as it stands.
 */
package cn.garteno.xcf.entity;

public class HotBean{

	/**
	 * createtime is kept as an unparsed string.
	 */
	private String createtime;
	/**
	 * Int fields default to 0 when never set, so a commentnum of 0 cannot be told apart from an
	 * absent value.
	 */
	private int commentnum;
	private String title;
	private int objecttype;
	private int objectid;
	private String bigimage;
	private String smallimage;
	private String summary;
	private String userimage;
	private String username;
	
	public String getBigimage() {
		return bigimage;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public String getCreatetime() {
		return createtime;
	}
	public int getObjectid() {
		return objectid;
	}
	public int getObjecttype() {
		return objecttype;
	}
	public String getSmallimage() {
		return smallimage;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	public String getUserimage() {
		return userimage;
	}
	public String getUsername() {
		return username;
	}
	
	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}
	public void setObjecttype(int objecttype) {
		this.objecttype = objecttype;
	}
	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@Override
	public String toString() {
		// The output covers only createtime, commentnum, title, objecttype, objectid, bigimage and
		// smallimage; summary, userimage and username never appear.
		return "HotBean [createtime=" + createtime + ", commentnum="
				+ commentnum + ", title=" + title + ", objecttype="
				+ objecttype + ", objectid=" + objectid + ", bigimage="
				+ bigimage + ", smallimage=" + smallimage + "]";
	}
	

	
}
