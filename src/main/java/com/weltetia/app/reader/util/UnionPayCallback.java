/*
 * Supplies the parameters for the yinLianPay request and handles its reply. A baowen string starts
 * payment through AppSettings.startUnionPay with the parent's mode; otherwise the reply's message
 * is shown as a pay error. Errors are ignored.
 */
package com.weltetia.app.reader.util;

import android.text.TextUtils;

final class UnionPayCallback implements PartialHandler {
	final SchemeActionHandler parent;
	final String pin;
	final String orderId;
	final String platform;

	UnionPayCallback(SchemeActionHandler parent, String pin, String orderId,
			String platform) {
		this.parent = parent;
		this.pin = pin;
		this.orderId = orderId;
		this.platform = platform;
	}

	@Override
	public void handleError(RequestError ce) {
	}

	@Override
	public void handleResult(RequestResult da1) {
		JsonNode node = da1.jsonData;
		String msg = node.getStringOrNull("baowen");
		if (msg == null) {
			AppSettings.showPayError(node.getStringOrNull("message"));
		} else {
			AppSettings.startUnionPay(msg, parent.mode);
		}
	}

	@Override
	public void handleEntry(KeyValueCallback dc1) {
		// Empty values are left out, and plat falls back to ebook when none was given.
		if (!TextUtils.isEmpty(pin)) {
			dc1.onEntry("pin", pin);
		}

		if (!TextUtils.isEmpty(orderId)) {
			dc1.onEntry("orderId", orderId);
		}
		if (!TextUtils.isEmpty(platform)) {
			dc1.onEntry("plat", platform);
		} else {
			dc1.onEntry("plat", "ebook");
		}
	}
}
