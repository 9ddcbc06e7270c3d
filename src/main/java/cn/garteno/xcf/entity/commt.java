/*
 * Mutable comment record holding the text, the comment id, names and user ids for both sides, and
 * the object id and type; it has accessors only and does no checks.
 */
package cn.garteno.xcf.entity;

/**
 * 最近二次评论
 */
public class commt {
	private String content;// 评论内容
	private int commentid;
	private int userid;// 评论人id
	private String hname; // 评论人姓名
	private String bname; // 二次评论时显示（我在谁谁下面回复内容）
	/**
	 * huserid and userid are independent fields; nothing here keeps them equal or relates them, so
	 * callers must set each one.
	 */
	private int huserid;// 评论人id
	private int buserid;// 二次评论时显示（我在谁谁下面回复内容）
	private int objectId;// 活动id
	private int type;// 活动类型

	public String getBname() {
		return bname;
	}

	public int getBuserid() {
		return buserid;
	}

	public int getCommentid() {
		return commentid;
	}

	public String getContent() {
		return content;
	}

	public String getHname() {
		return hname;
	}

	public int getHuserid() {
		return huserid;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getType() {
		return type;
	}

	public int getUserid() {
		return userid;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setBuserid(int buserid) {
		this.buserid = buserid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHname(String hname) {
		this.hname = hname;
	}

	public void setHuserid(int huserid) {
		this.huserid = huserid;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// Only content, commentid, userid and hname are printed; bname, huserid, buserid, objectId
		// and type are left out of log output.
		return "commt [content=" + content + ", commentid=" + commentid + ", userid=" + userid + ", hname=" + hname
				+ "]";
	}

}
