/*
 * Pairs an organization id with its name.
 */
package cn.garteno.xcf.entity;

public class OrganBean {
	private int JiGouId;
	private String JiGouName;
	public int getJiGouId() {
		return JiGouId;
	}
	public String getJiGouName() {
		return JiGouName;
	}
	public void setJiGouId(int jiGouId) {
		JiGouId = jiGouId;
	}
	public void setJiGouName(String jiGouName) {
		JiGouName = jiGouName;
	}
	/**
	 * Prints both fields in brackets; for example, an id of 3 and a name of A give OrganBean
	 * [JiGouId=3, JiGouName=A].
	 */
	@Override
	public String toString() {
		return "OrganBean [JiGouId=" + JiGouId + ", JiGouName=" + JiGouName + "]";
	}
	

}
