/*
 * When the dialog's callback returns a string, sends the cart JSON as text to the activity's
 * sendRequest, together with the number 1 and that string.
 */
package com.weltetia.app.reader.shopping;

import com.weltetia.app.reader.util.StringCallback;

import org.json.JSONObject;

// 提交购物车参数后的回调
final class CartSaveCallback implements StringCallback {
	CartSaveCallback(CartSaveTask paramCartSaveTask,
			JSONObject paramJSONObject) {
		this.task = paramCartSaveTask;
		this.cartJson = paramJSONObject;
	}
	
	@Override
	public final void onResult(String result) {
		this.task.activity.sendRequest("" + this.cartJson, 1, result);
	}
	
	final CartSaveTask task;
	final JSONObject cartJson;
}
