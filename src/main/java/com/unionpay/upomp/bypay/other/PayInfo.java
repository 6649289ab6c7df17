/*
 * Holder for one payment's merchant, order, amount, currency and remark, with every field starting
 * as an empty string.
 */
package com.unionpay.upomp.bypay.other;

public final class PayInfo {
	String amount;
	String currency;
	String merchantId;
	String orderId;
	String remark;

	public PayInfo() {
		merchantId = "";
		orderId = "";
		amount = "";
		currency = "";
		remark = "";
	}
}
