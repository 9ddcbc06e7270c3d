/*
 * Bundles the list of payment options with rate values and the user's score under the base
 * XcfResponse.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;
import java.util.List;

public class PaymentTypeResponseBean extends XcfResponse implements Serializable{
	private static final long serialVersionUID = 9222975188414037134L;
	/**
	 * Serializing this bean also serializes each PaymentTypeBean, which is why that class is
	 * Serializable; the List implementation itself must be serializable too.
	 */
	private List<PaymentTypeBean> paymentTypeList;
	private int rate;
	private int rateId;
	private int userScore;

	public List<PaymentTypeBean> getPaymentTypeList() {
		return paymentTypeList;
	}

	public int getRate() {
		return rate;
	}

	public int getRateId() {
		return rateId;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setPaymentTypeList(List<PaymentTypeBean> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setRateId(int rateId) {
		this.rateId = rateId;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

}
