package cn.garteno.xcf.entity;

/**
 * A label a user can put on the profile; tag 1 marks one already chosen.
 */
public class PersonalLabelBean {

	private int id;
	private String name;
	private int tag;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTag() {
		return tag;
	}
}
