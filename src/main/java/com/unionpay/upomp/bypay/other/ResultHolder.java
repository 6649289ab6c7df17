/*
 * Mutable container for merchant, order, amount, currency and remark strings, all starting empty,
 * plus a settable RequestBean reference.
 */
package com.unionpay.upomp.bypay.other;

public final class ResultHolder {
	private RequestBean request;
	String merchantId;
	String orderId;
	String amount;
	String currency;
	String remark;

	public ResultHolder() {
		merchantId = "";
		orderId = "";
		amount = "";
		currency = "";
		remark = "";
	}

	public final void setRequest(RequestBean requestbean) {
		request = requestbean;
	}
}
