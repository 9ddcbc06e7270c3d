/*
 * Serializable holder for a single AllImgs string, exposed through getAllImgs and setAllImgs and
 * printed by toString.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class activitiesImg implements Serializable {
	private static final long serialVersionUID = 6824828283649888767L;

	private String AllImgs;

	public String getAllImgs() {
		return AllImgs;
	}

	public void setAllImgs(String allImgs) {
		AllImgs = allImgs;
	}

	@Override
	public String toString() {
		return "activitiesImg [AllImgs=" + AllImgs + "]";
	}

}
