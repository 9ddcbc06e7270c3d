/*
 * Mutable record of a nickname, three activity counters, discussion text, a time-difference string
 * and a user id, with only accessors and a toString.
 */
package cn.garteno.xcf.entity;

public class zhuijia {

	/**
	 * The capitalised fields are assigned in setters by bare name, which works because each
	 * lower-case parameter differs in case from its field.
	 */
	private String NickName;// 昵称
	private int ActivitiesGood;
	private int ActivitiesBad;
	private int ActivitiesFuns;
	private String ActDiscuss;
	/**
	 * Kept as text exactly as supplied; no time arithmetic happens here.
	 */
	private String ActTimeDiff;// 时间差
	private int userid;

	public String getActDiscuss() {
		return ActDiscuss;
	}

	public String getActTimeDiff() {
		return ActTimeDiff;
	}

	public int getActivitiesBad() {
		return ActivitiesBad;
	}

	public int getActivitiesFuns() {
		return ActivitiesFuns;
	}

	public int getActivitiesGood() {
		return ActivitiesGood;
	}

	public String getNickName() {
		return NickName;
	}

	public int getUserid() {
		return userid;
	}

	public void setActDiscuss(String actDiscuss) {
		ActDiscuss = actDiscuss;
	}

	public void setActTimeDiff(String actTimeDiff) {
		ActTimeDiff = actTimeDiff;
	}

	public void setActivitiesBad(int activitiesBad) {
		ActivitiesBad = activitiesBad;
	}

	public void setActivitiesFuns(int activitiesFuns) {
		ActivitiesFuns = activitiesFuns;
	}

	public void setActivitiesGood(int activitiesGood) {
		ActivitiesGood = activitiesGood;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// userid is not printed, so entries for different users can look identical in logs.
		return "zhuijia [NickName=" + NickName + ", ActivitiesGood=" + ActivitiesGood + ", ActivitiesBad="
				+ ActivitiesBad + ", ActivitiesFuns=" + ActivitiesFuns + ", ActDiscuss=" + ActDiscuss + ", ActTimeDiff="
				+ ActTimeDiff + "]";
	}

}
