/*
 * Background thread that opens the token key and URL saved by CardBuyCallback, reading them from
 * CTECardBuyActivity when it runs.
 */
package com.weltetia.app.reader.activity;

final class TokenThread extends Thread {

	final CardBuyCallback callback;

	TokenThread(CardBuyCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.outerActivity
				.openUrl(callback.outerActivity.title, callback.outerActivity.url);
	}
}
