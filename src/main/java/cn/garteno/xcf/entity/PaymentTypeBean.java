/*
 * Describes one payment option for a ticket, with its price, score cost, count, validity window
 * and title. It is Serializable so it can travel inside PaymentTypeResponseBean.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class PaymentTypeBean implements Serializable {
	/**
	 * Fixed serial version; changing it breaks loading of instances serialized earlier.
	 */
	private static final long serialVersionUID = -5267461878384130506L;
	private String endTime;
	private String explain;
	private int num;
	private int paymentTypeId;
	private int remainder;//余票号码
	/**
	 * A double, so decimal amounts such as 0.1 are not stored exactly; round or format before
	 * showing or comparing them.
	 */
	private double rmb;
	private int score;
	private String startTime;
	private int ticketType;
	private String title;

	public String getEndTime() {
		return endTime;
	}

	public String getExplain() {
		return explain;
	}

	public int getNum() {
		return num;
	}

	public int getPaymentTypeId() {
		return paymentTypeId;
	}

	public int getRemainder() {
		return remainder;
	}

	public double getRmb() {
		return rmb;
	}

	public int getScore() {
		return score;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getTicketType() {
		return ticketType;
	}

	public String getTitle() {
		return title;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public void setRemainder(int remainder) {
		this.remainder = remainder;
	}

	public void setRmb(double rmb) {
		this.rmb = rmb;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
