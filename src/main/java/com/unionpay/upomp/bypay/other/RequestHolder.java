/*
 * Mutable container for title, code, message and detail strings and an item list. It also has
 * setters for a RequestBean and a session id.
 */
package com.unionpay.upomp.bypay.other;

import java.util.List;

public final class RequestHolder {
	private RequestBean request;
	private String sessionId;
	String code;
	public String detail;
	public String message;
	String title;
	/**
	 * Left null by the constructor, unlike the string fields, which start empty.
	 */
	public List items;

	public RequestHolder() {
		title = "";
		code = "";
		message = "";
		detail = "";
		sessionId = "";
	}

	public final void setRequest(RequestBean requestbean) {
		request = requestbean;
	}

	public final void setSessionId(String s) {
		sessionId = s;
	}
}
