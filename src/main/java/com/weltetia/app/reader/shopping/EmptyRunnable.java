/*
 * Runnable whose run does nothing; it only holds the activity it was given.
 */
package com.weltetia.app.reader.shopping;

// 空操作
final class EmptyRunnable implements Runnable {
	EmptyRunnable(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void run() {
		// 空操作
	}
	
	final EShoppingCarActivity activity;
}
