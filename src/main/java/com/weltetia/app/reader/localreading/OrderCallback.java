/*
 * Handles the server's answer to a single-book order by reading its "code" field. On success it
 * builds the payment page URL from the configured order host and the answer's tokenKey, then opens
 * that page in OnlinePayActivity over the current activity. Every other answer ends in a toast.
 * Completion and transport errors are received but do nothing here.
 */
package com.weltetia.app.reader.localreading;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONObject;

/**
 * Answer to the single-book order of the reader's buy dialog: code "0" opens the payment page of
 * the order's tokenKey, "3" asks the reader to log in, other codes show the server's message.
 */
final class OrderCallback implements FullHandler {
	final long bookId;
	final String usid;

	OrderCallback(long bookId, String usid) {
		this.bookId = bookId;
		this.usid = usid;
	}

	@Override
	public final void handleResult(RequestResult result) {
		JSONObject json = result.jsonData;
		String code = BookDataParser.getString(json, "code");
		// The code is compared as a string here, but read again as an int for the error-message
		// lookup in the last branch.
		if (code.equals("0")) {
			// orderHost is trimmed so stray whitespace in the config value does not end up inside
			// the host part of the URL.
			String url = "https://" + ConfigUtil.getString("orderHost").trim() + "/order_orderStep1.action?tokenKey="
					+ BookDataParser.getString(json, "tokenKey");
			MyActivity activity = MyApplication.getInstance().getCurrentActivity();
			Intent intent = new Intent(activity, OnlinePayActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else if (code.equals("3")) {
			ToastUtil.show("请登录后重试");
		} else if (!TextUtils.isEmpty(BookDataParser.getString(json, "message"))) {
			ToastUtil.show(BookDataParser.getString(json, "message"));
		} else {
			// Example: code "5" with an empty or missing message shows
			// ErrorMessages.getMessage(5).
			ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(json, "code")));
		}
	}

	@Override
	public final void handleComplete() {
	}

	@Override
	public final void handleError(RequestError error) {
	}
}
