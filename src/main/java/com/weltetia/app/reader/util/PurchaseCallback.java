/*
 * Handles the answer to the order request that PurchaseTask sends. It reads the code from the
 * JSON, builds the order page url from the orderHost setting and the answer's tokenKey, and opens
 * that page in OnlinePayActivity; every other code ends in a toast.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

/**
 * The checkout answer of a book bought from its detail page: code 0 opens the order site's page
 * with the answer's token, code 3 asks to sign in, other codes show the server's message.
 */
public final class PurchaseCallback implements FullHandler {
	final MyActivity activity;

	public PurchaseCallback(MyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing happens when the request completes; all of the work is in handleResult.
	 */
	@Override
	public final void handleComplete() {
	}

	@Override
	public final void handleResult(RequestResult result) {
		JsonNode json = result.jsonData;
		// Compared as text, so a missing code or any other code, e.g. "1", goes to the message
		// branch.
		String code = BookDataParser.getString(json, "code");
		if ("0".equals(code)) {
			// orderHost is trimmed so that stray spaces in the setting stay out of the url.
			String url = "http://" + ConfigUtil.getString("orderHost").trim()
					+ "/order_orderStep1.action?tokenKey=" + BookDataParser.getString(json, "tokenKey");
			Intent intent = new Intent(activity, OnlinePayActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else if ("3".equals(code)) {
			ToastUtil.show(activity.getString(R.string.login_first));
		} else {
			String message = BookDataParser.getString(json, "message");
			// An empty message falls back to the fixed network-error text.
			ToastUtil.show(message.length() > 0 ? message : "网络异常");
		}
	}

	/**
	 * A failed request produces no toast and opens no page from this callback.
	 */
	@Override
	public final void handleError(RequestError error) {
	}
}
