/*
 * Thread started by CheckoutCallback that calls openOnlinePay with the pending id stored on the
 * activity, off the UI thread.
 */
package com.weltetia.app.reader.shopping;

// 取得 token 后在后台线程继续
final class TokenRequestThread extends Thread {
	TokenRequestThread(CheckoutCallback paramCheckoutCallback) {
		this.callback = paramCheckoutCallback;
	}

	@Override
	public final void run() {
		this.callback.activity.openOnlinePay(
				this.callback.activity.pendingId);
	}
	
	final CheckoutCallback callback;
}
