package cn.garteno.xcf.entity;

/**
 * The account that a registration created.
 */
public class RegUserBean {

	private int id;
	private String mobile;
	private String nickname;

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}
}
