/*
 * Serializable record of one answer option to a question: question and option ids, option text,
 * image, goods data, blank-question text, sort position, score and a fill flag. It has only
 * accessors and no logic, apart from a toString that prints most of the fields.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class AnswerBean implements Serializable {

	/**
	 * Prints every field except isFill and optionScore, so those two never appear in logged
	 * output.
	 */
	@Override
	public String toString() {
		return "AnswerBean [quId=" + quId + ", optionId=" + optionId
				+ ", optionOrderNo=" + optionOrderNo + ", optionContext="
				+ optionContext + ", dicMId=" + dicMId + ", dicDepid1="
				+ dicDepid1 + ", dicDepid2=" + dicDepid2 + ", Image=" + Image
				+ ", goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsImg=" + goodsImg + ", goodsSummary=" + goodsSummary
				+ ", cd_id=" + cd_id + ", blank_title=" + blank_title
				+ ", blankquestion=" + blankquestion + ", blank_content="
				+ blank_content + ", option_content=" + option_content
				+ ", isSort=" + isSort + "]";
	}

	/**
	 * Fixed stream version id; changing it makes AnswerBean instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1286382712747178631L;
	/**
	 * quId, optionId and optionOrderNo are primitive ints, so an answer that never had them set
	 * reports 0 rather than null.
	 */
	private int quId;
	private int optionId;
	private int optionOrderNo;
	/**
	 * optionContext and option_content are separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String optionContext;
	private String dicMId;
	private String dicDepid1;
	private String dicDepid2;
	/**
	 * Capitalised name; setImage assigns it without this because the lowercase parameter does not
	 * shadow it.
	 */
	private String Image;
	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private String goodsSummary;
	private String cd_id;
	private String blank_title;
	private String blankquestion;
	private String blank_content;
	private String option_content; // 题目选项内容
	/**
	 * isSort and optionScore are public and have no getter or setter, so callers read and write
	 * them directly.
	 */
	public int isSort; // 排序是第几位
	/**
	 * Exposed through isFill() and setFill(), the boolean accessor pattern, so its property name
	 * is fill.
	 */
	private boolean isFill;
	/**
	 * Held as a String, so any arithmetic on the score needs parsing by the caller; toString
	 * leaves it out.
	 */
	public String optionScore; // 题目分数

	public boolean isFill() {
		return isFill;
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

	public String getImage() {
		return Image;
	}

	public String getOptionContext() {
		return optionContext;
	}

	public int getOptionId() {
		return optionId;
	}

	public int getOptionOrderNo() {
		return optionOrderNo;
	}

	public String getOption_content() {
		return option_content;
	}

	public int getQuId() {
		return quId;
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

	public void setDicDepid1(String dicDepid1) {
		this.dicDepid1 = dicDepid1;
	}

	public void setDicDepid2(String dicDepid2) {
		this.dicDepid2 = dicDepid2;
	}

	public void setDicMId(String dicMId) {
		this.dicMId = dicMId;
	}

	public void setFill(boolean isFill) {
		this.isFill = isFill;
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

	public void setImage(String image) {
		Image = image;
	}

	public void setOptionContext(String optionContext) {
		this.optionContext = optionContext;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public void setOptionOrderNo(int optionOrderNo) {
		this.optionOrderNo = optionOrderNo;
	}

	public void setOption_content(String option_content) {
		this.option_content = option_content;
	}

	public void setQuId(int quId) {
		this.quId = quId;
	}
}
