/*
 * Describes one version entry with an int flag, an int version number, two URL strings and an info
 * string. toString prints everything except Flag.
 */
package cn.garteno.xcf.entity;

public class VersionInfoBean  {
	private int Flag;
	private String UrlAndroid;
	private String UrlIOS;
	private String VersionInfo;
	/**
	 * Stored as an int; nothing here compares it with another version.
	 */
	private int VersionNo;
	public int getFlag() {
		return Flag;
	}
	public String getUrlAndroid() {
		return UrlAndroid;
	}
	public String getUrlIOS() {
		return UrlIOS;
	}
	public String getVersionInfo() {
		return VersionInfo;
	}
	public int getVersionNo() {
		return VersionNo;
	}
	public void setFlag(int flag) {
		Flag = flag;
	}
	public void setUrlAndroid(String urlAndroid) {
		UrlAndroid = urlAndroid;
	}
	public void setUrlIOS(String urlIOS) {
		UrlIOS = urlIOS;
	}
	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
	}
	public void setVersionNo(int versionNo) {
		VersionNo = versionNo;
	}
	/**
	 * Flag is left out, so two entries that differ only in Flag print the same.
	 */
	@Override
	public String toString() {
		return "VersionInfoBean [VersionNo=" + VersionNo + ", VersionInfo="
				+ VersionInfo + ", UrlIOS=" + UrlIOS + ", UrlAndroid="
				+ UrlAndroid + "]";
	}

}
