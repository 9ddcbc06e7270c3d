package cn.garteno.xcf.entity;

/**
 * An identity (user type) the user can choose at registration.
 */
public class ChoiceIdentityBean {

	private int id;
	private String typeName;

	public int getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}
}
