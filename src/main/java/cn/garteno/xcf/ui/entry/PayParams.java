/*
 * Serializable record of one payment's fields, each held as a public String with no validation or
 * conversion.
 */
package cn.garteno.xcf.ui.entry;

import java.io.Serializable;

public class PayParams implements Serializable {
	private static final long serialVersionUID = 7684225069695560826L;

	public String tradeNo;

	public String payAmount;

	public String note;

	public String extra;

	public String payStatus;

	public String payTime;
}
