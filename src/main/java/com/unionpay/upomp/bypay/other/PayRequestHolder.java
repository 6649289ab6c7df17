/*
 * Holds a payment request's phone, code, token, sign and item list, plus a title and callback set
 * through setters; strings start empty, the list and callback null.
 */
package com.unionpay.upomp.bypay.other;

import java.util.List;

public final class PayRequestHolder {
	String phone;
	String code;
	String token;
	String sign;
	List items;
	private String title;
	private RequestBean callback;

	public PayRequestHolder() {
		phone = "";
		code = "";
		token = "";
		sign = "";
		title = "";
	}

	public final void setCallback(RequestBean requestbean) {
		callback = requestbean;
	}

	public final void setTitle(String s) {
		title = s;
	}
}
