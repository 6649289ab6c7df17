/*
 * Handles the server reply to a card purchase for CTECardBuyActivity: on code "0" it stores the
 * returned token key and URL on the activity and opens them on a new TokenThread, otherwise it
 * toasts the code it got back.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class CardBuyCallback implements FullHandler {

	final CTECardBuyActivity outerActivity;

	CardBuyCallback(CTECardBuyActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void handleError(RequestError error) {
	}

	@Override
	public final void handleResult(RequestResult result) {
		JsonNode nodes = result.jsonData;
		String code = BookDataParser.getString(nodes, "code");
		if (code.equals("0")) {
			outerActivity.title = BookDataParser.getString(nodes, "tokenKey");
			outerActivity.url = BookDataParser.getString(nodes, "url");
			// Both fields are written before the thread starts, so TokenThread reads the values
			// set just above.
			new TokenThread(this).start();
		} else {
			ToastUtil.show(BookDataParser.getString(nodes, "code"));
		}
	}

	@Override
	public final void handleComplete() {
	}
}
