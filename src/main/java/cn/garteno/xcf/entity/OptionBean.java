/*
 * Holds one option of a question, with its content, score, sort, dictionary, goods and
 * display-state fields, and moves it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the same 28 values in the same order, and the platform uses
 * CREATOR to rebuild instances from a Parcel. The no-argument constructor builds a bean outside a
 * Parcel, and only optionScore and isDelete get explicit starting values there.
 */
package cn.garteno.xcf.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionBean implements Parcelable {
	public String optionScore;//选项分值
	private String dicMId;
	private String blank_title;
	private int id;
	private String UserType;
	/**
	 * Public and without accessors, yet it is still written to the Parcel and read back from it as
	 * an int.
	 */
	public int isSort;
	public boolean isDelete;//删除标志
	private int qu_id;
	private String sort_no;
	private String dicDepid1;
	private String dicDepid2;
	private String Image;
	private String blankquestion;// 问答题题目
	private String option_content;
	private String cd_id;
	private String option_type;
	/**
	 * UI selection state travels through the Parcel too, so a rebuilt bean keeps its checked mark.
	 */
	private boolean checked;
	private String blank_content;
	private String questionName;
	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private String goodsSummary;
	private int questionMax;
	private int optionsMax;
	private String isNumber;
	private boolean showSortMenu;// 标识是否显示排序操作
	private int msort_no;

	/**
	 * Starts optionScore as an empty string rather than null; every other field keeps the Java
	 * default of null, 0 or false.
	 */
	public OptionBean() {
		optionScore = "";
		isDelete = false;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isShowSortMenu() {
		return showSortMenu;
	}

	public String getBlank_content() {
		return blank_content;
	}

	public String getBlank_title() {
		return blank_title;
	}

	public String getBlankquestion() {
		return blankquestion;
	}

	public String getCd_id() {
		return cd_id;
	}

	public String getDicDepid1() {
		return dicDepid1;
	}

	public String getDicDepid2() {
		return dicDepid2;
	}

	public String getDicMId() {
		return dicMId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsSummary() {
		return goodsSummary;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return Image;
	}

	public String getIsNumber() {
		return isNumber;
	}

	public int getMsort_no() {
		return msort_no;
	}

	public String getOption_content() {
		return option_content;
	}

	public String getOption_type() {
		return option_type;
	}

	public int getOptionsMax() {
		return optionsMax;
	}

	public int getQu_id() {
		return qu_id;
	}

	public int getQuestionMax() {
		return questionMax;
	}

	public String getQuestionName() {
		return questionName;
	}

	public String getSort_no() {
		return sort_no;
	}

	public String getUserType() {
		return UserType;
	}

	public void setBlank_content(String blank_content) {
		this.blank_content = blank_content;
	}

	public void setBlank_title(String blank_title) {
		this.blank_title = blank_title;
	}

	public void setBlankquestion(String blankquestion) {
		this.blankquestion = blankquestion;
	}

	public void setCd_id(String cd_id) {
		this.cd_id = cd_id;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setDicDepid1(String dicDepid1) {
		this.dicDepid1 = dicDepid1;
	}

	public void setDicDepid2(String dicDepid2) {
		this.dicDepid2 = dicDepid2;
	}

	public void setDicMId(String dicMId) {
		this.dicMId = dicMId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsSummary(String goodsSummary) {
		this.goodsSummary = goodsSummary;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		Image = image;
	}

	public void setIsNumber(String isNumber) {
		this.isNumber = isNumber;
	}

	public void setMsort_no(int msort_no) {
		this.msort_no = msort_no;
	}

	public void setOption_content(String option_content) {
		this.option_content = option_content;
	}

	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}

	public void setOptionsMax(int optionsMax) {
		this.optionsMax = optionsMax;
	}

	public void setQu_id(int qu_id) {
		this.qu_id = qu_id;
	}

	public void setQuestionMax(int questionMax) {
		this.questionMax = questionMax;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public void setShowSortMenu(boolean showSortMenu) {
		this.showSortMenu = showSortMenu;
	}

	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that the Parcel constructor must mirror exactly; adding,
	 * removing or reordering one write without the matching read shifts every later value, so the
	 * rest are misread. The flags argument is not used.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.optionScore);
		// Parcel has no boolean write used here, so each boolean is stored as one byte, 1 for true
		// and 0 for false.
		parcel.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
		parcel.writeString(this.dicMId);
		parcel.writeString(this.blank_title);
		parcel.writeInt(this.id);
		parcel.writeString(this.UserType);
		parcel.writeInt(this.isSort);
		parcel.writeInt(this.qu_id);
		parcel.writeString(this.sort_no);
		parcel.writeString(this.dicDepid1);
		parcel.writeString(this.dicDepid2);
		parcel.writeString(this.Image);
		parcel.writeString(this.blankquestion);
		parcel.writeString(this.option_content);
		parcel.writeString(this.cd_id);
		parcel.writeString(this.option_type);
		parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
		parcel.writeString(this.blank_content);
		parcel.writeString(this.questionName);
		parcel.writeString(this.goodsId);
		parcel.writeString(this.goodsName);
		parcel.writeString(this.goodsImg);
		parcel.writeString(this.goodsSummary);
		parcel.writeInt(this.questionMax);
		parcel.writeInt(this.optionsMax);
		parcel.writeString(this.isNumber);
		parcel.writeByte(this.showSortMenu ? (byte) 1 : (byte) 0);
		parcel.writeInt(this.msort_no);
	}

	/**
	 * Reads values back in exactly the order writeToParcel wrote them; a mismatch can silently
	 * give wrong values instead of an error. It is protected, so construction from a Parcel goes
	 * through CREATOR.
	 */
	protected OptionBean(Parcel parcel) {
		this.optionScore = parcel.readString();
		// Any nonzero byte reads as true, so 1 gives true and 0 gives false.
		this.isDelete =  parcel.readByte() != (byte)0;
		this.dicMId = parcel.readString();
		this.blank_title = parcel.readString();
		this.id = parcel.readInt();
		this.UserType = parcel.readString();
		this.isSort = parcel.readInt();
		this.qu_id = parcel.readInt();
		this.sort_no = parcel.readString();
		this.dicDepid1 = parcel.readString();
		this.dicDepid2 = parcel.readString();
		this.Image = parcel.readString();
		this.blankquestion = parcel.readString();
		this.option_content = parcel.readString();
		this.cd_id = parcel.readString();
		this.option_type = parcel.readString();
		this.checked = parcel.readByte() != (byte)0;
		this.blank_content = parcel.readString();
		this.questionName = parcel.readString();
		this.goodsId = parcel.readString();
		this.goodsName = parcel.readString();
		this.goodsImg = parcel.readString();
		this.goodsSummary = parcel.readString();
		this.questionMax = parcel.readInt();
		this.optionsMax = parcel.readInt();
		this.isNumber = parcel.readString();
		this.showSortMenu = parcel.readByte() != (byte)0;
		this.msort_no = parcel.readInt();
	}

	/**
	 * Required by the Parcelable contract: the platform looks up this static field to rebuild
	 * OptionBean instances and arrays.
	 */
	public static final Parcelable.Creator<OptionBean> CREATOR = new Parcelable.Creator<OptionBean>() {
		public OptionBean createFromParcel(Parcel parcel) {
			return new OptionBean(parcel);
		}

		// Returns an array of i null slots for the platform to fill.
		public OptionBean[] newArray(int i) {
			return new OptionBean[i];
		}
	};
}
