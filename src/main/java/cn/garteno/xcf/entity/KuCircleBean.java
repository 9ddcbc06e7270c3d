/*
 * Serializable record for one circle or team, holding its id, creating user, head image address,
 * status code, name, team type and summary. toString prints all seven fields.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class KuCircleBean implements Serializable {
	/**
	 * Changing this constant breaks deserialization of instances saved under the old value.
	 */
	private static final long serialVersionUID = -1138197347808830580L;

	private int id;
	/**
	 * createuser is an int and reads 0 when unset, as do status and teamType.
	 */
	private int createuser;
	private String headImg;
	private int status;
	private String name;
	private int teamType;
	private String teamSummary;

	public int getCreateuser() {
		return createuser;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public String getTeamSummary() {
		return teamSummary;
	}

	public int getTeamType() {
		return teamType;
	}

	public void setCreateuser(int createuser) {
		this.createuser = createuser;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTeamSummary(String teamSummary) {
		this.teamSummary = teamSummary;
	}

	public void setTeamType(int teamType) {
		this.teamType = teamType;
	}

	@Override
	public String toString() {
		// Unset strings print as null, so a fresh bean shows id=0 and headImg=null.
		return "KuCircleBean [id=" + id + ", createuser=" + createuser
				+ ", headImg=" + headImg + ", status=" + status + ", name="
				+ name + ", teamType=" + teamType + ", teamSummary="
				+ teamSummary + "]";
	}

}
