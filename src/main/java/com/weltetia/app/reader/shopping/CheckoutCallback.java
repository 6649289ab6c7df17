/*
 * Handles the server reply to a checkout by its "code" field. Success starts online payment on a
 * new thread, and code 3 repeats the order request. Other codes show a toast, and the completion
 * and error callbacks do nothing.
 */
package com.weltetia.app.reader.shopping;

import android.text.TextUtils;

import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

// 结账回调
final class CheckoutCallback implements FullHandler {
	CheckoutCallback(EShoppingCarActivity paramEShoppingCarActivity,
			String paramString1, int paramInt, String paramString2) {
		this.activity = paramEShoppingCarActivity;
		this.itemId = paramString1;
		this.count = paramInt;
		this.extra = paramString2;
	}

	@Override
	public final void handleResult(RequestResult result) {
		JsonNode paramJsonNode = result.jsonData;
		if (BookDataParser.getString(paramJsonNode, "code").equals("0")) {
			// For code "0", tokenKey goes to pendingId and url goes to pendingUsid;
			// TokenRequestThread then hands pendingId to openOnlinePay.
			this.activity.pendingId = BookDataParser.getString(paramJsonNode, "tokenKey");
			this.activity.pendingUsid = BookDataParser.getString(paramJsonNode, "url");
			new TokenRequestThread(this).start();
		} else if (BookDataParser.getString(paramJsonNode, "code").equals("3")) {
			ToastUtil.show("请登录后重试");
			// The same item id, count and extra are passed again, so the order is retried with its
			// original arguments.
			this.activity.requestOrder(this.itemId, this.count, this.extra);
		} else if ((BookDataParser.getString(paramJsonNode, "code")
				.equals("5"))
				|| ((BookDataParser.getString(paramJsonNode, "code").equals("80")) && (!TextUtils
						.isEmpty(BookDataParser.getString(paramJsonNode, "message"))))) {
			// Server text is shown for code 5 always, and for code 80 only when message is
			// non-empty; code 80 with an empty message falls to the lookup below.
			ToastUtil.show(BookDataParser.getString(paramJsonNode, "message"));
		} else {
			// Any other code, such as "12", is read again as an int and mapped to text by
			// ErrorMessages.
			ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(paramJsonNode, "code")));
		}
	}

	@Override
	public final void handleComplete() {
	}

	@Override
	public final void handleError(RequestError paramRequestError) {
	}
	
	final EShoppingCarActivity activity;
	final String itemId;
	final int count;
	final String extra;
}
