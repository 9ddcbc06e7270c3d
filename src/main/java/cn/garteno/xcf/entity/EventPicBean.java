/*
 * Holds one picture entry, an int id and a picture string, with plain accessors and a toString
 * that prints both.
 */
package cn.garteno.xcf.entity;

public class EventPicBean{

	private int PictureId;
	private String Picture;
	public String getPicture() {
		return Picture;
	}
	public int getPictureId() {
		return PictureId;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public void setPictureId(int pictureId) {
		PictureId = pictureId;
	}
	/**
	 * Prints the id and picture string; an unset picture shows as null.
	 */
	@Override
	public String toString() {
		return "EventPicBean [PictureId=" + PictureId + ", Picture=" + Picture
				+ "]";
	}

}
