/*
 * Builds the cart parameters and, when there are any, passes them inside a CartSaveCallback to
 * DialogHelper.showInputDialog, and that callback later sends them. A null result from
 * buildCartParams skips the dialog entirely.
 */
package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.util.DialogHelper;

import org.json.JSONObject;

// 提交购物车参数
final class CartSaveTask implements Runnable {
	CartSaveTask(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void run() {
		JSONObject localJSONObject = EShoppingCarActivity.buildCartParams();
		if (localJSONObject != null) {
			// shopHelper.push and unwind wrap issuing the request; the cart goes with
			// CartSaveCallback.
			this.activity.shopHelper.push();
			DialogHelper.showInputDialog(this.activity, new CartSaveCallback(this,
					localJSONObject));
			this.activity.shopHelper.unwind();
		}
	}
	
	final EShoppingCarActivity activity;
}
