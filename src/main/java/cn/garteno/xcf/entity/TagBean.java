package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * A label of a list (fans, follows, candidates). Id and Name are read directly; checked marks the
 * label the screen has selected.
 */
public class TagBean implements Serializable {

	public int Id;
	public String Name;
	private boolean checked;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
