/*
 * Runnable that repeats a request by passing its stored item id, count and extra string unchanged
 * to the activity's sendRequest.
 */
package com.weltetia.app.reader.shopping;

// 重新发送请求
final class RetryRunnable implements Runnable {
	RetryRunnable(EShoppingCarActivity paramEShoppingCarActivity,
			String paramString1, int paramInt, String paramString2) {
		this.activity = paramEShoppingCarActivity;
		this.itemId = paramString1;
		this.count = paramInt;
		this.extra = paramString2;
	}

	@Override
	public final void run() {
		this.activity.sendRequest(this.itemId, this.count, this.extra);
	}
	
	final EShoppingCarActivity activity;
	final String itemId;
	final int count;
	final String extra;
}
