/*
 * Holds one user entry: id, name, type, image, stock code, agency, auth status, state and a read
 * marker. It also carries a pinyin char and two booleans, showDelBtn and isChecked. Each field has
 * a plain getter and setter with no checks, and the only behaviour beyond storage is a toString
 * over four of the fields.
 */
package cn.garteno.xcf.entity;

public class FansBean{

	private int id;
	private String username;
	private int usertype;
	private String userimage;
	private String stockCode;
	private String agency;
	private int authstatus;
	public String getAgency() {
		return agency;
	}

	public int getAuthstatus() {
		return authstatus;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public void setAuthstatus(int authstatus) {
		this.authstatus = authstatus;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private int state;

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	/**
	 * Starts at -1, not 0, so an entry whose setter never runs reads as -1 and can be told apart
	 * from one explicitly set to 0.
	 */
	private int isread=-1;

	public char getPinyin() {
		return pinyin;
	}

	public void setPinyin(char pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * Defaults to char value 0 until setPinyin runs.
	 */
	private char pinyin;
	
	private boolean showDelBtn;
	
	/**
	 * The field is named isChecked, but its accessors are isChecked() and setChecked(), so
	 * JavaBeans introspection sees the property as checked.
	 */
	private boolean isChecked;
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isShowDelBtn() {
		return showDelBtn;
	}

	public void setShowDelBtn(boolean showDelBtn) {
		this.showDelBtn = showDelBtn;
	}

	public int getId() {
		return id;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getUserimage() {
		return userimage;
	}

	public String getUsername() {
		return username;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	/**
	 * Prints only id, username, usertype and userimage; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "FansBean [id=" + id + ", username=" + username + ", usertype="
				+ usertype + ", userimage=" + userimage + "]";
	}
	


}
