/*
 * Background thread whose only work is to post a HideProgressTask to the activity's UI thread.
 */
package com.weltetia.app.reader.shopping;

// 在界面线程刷新购物车列表
final class CartLoadThread extends Thread {
	CartLoadThread(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void run() {
		this.activity.runOnUi(new HideProgressTask(this));
	}
	
	final EShoppingCarActivity activity;
}
