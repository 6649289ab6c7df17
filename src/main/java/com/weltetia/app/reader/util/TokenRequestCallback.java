/*
 * Sends the action as a request parameter. On a reply with code 0 it adds the returned tokenKey,
 * and usid when userId is non-empty, to the ParamSetter, builds the destination URL from the
 * returned url and those parameters, and passes it to urlCallback. Code 2 shows a network-error
 * toast, and other codes and errors are ignored.
 */
package com.weltetia.app.reader.util;

import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;

final class TokenRequestCallback implements PartialHandler {
	final String action;
	final ParamSetter listener;
	final String userId;
	final UrlCallback urlCallback;

	TokenRequestCallback(String action, ParamSetter listener, String userId,
			UrlCallback urlCallback) {
		this.action = action;
		this.listener = listener;
		this.userId = userId;
		this.urlCallback = urlCallback;
	}

	@Override
	public void handleEntry(KeyValueCallback dc1) {
		dc1.onEntry("action", action);
	}

	@Override
	public void handleError(RequestError ce) {
	}

	@Override
	public void handleResult(RequestResult da1) {
		JsonNode node = da1.jsonData;
		int code = BookDataParser.getInt(node, "code");
		if (code == 0) {
			String tokenKey = node.getStringOrNull("tokenKey");
			String possibleUrl = node.getStringOrNull("url");
			// Changes the caller's ParamSetter in place, so these entries stay on it after this
			// call.
			listener.put("tokenKey", tokenKey);
			if (!TextUtils.isEmpty(userId)) {
				listener.put("usid", userId);
			}
			String destUrl = DataRequest.buildUrl(possibleUrl, listener);
			urlCallback.onUrlReady(destUrl);
		} else if (code == 2) {
			ToastUtil.show("网络异常");
		}
	}

}
