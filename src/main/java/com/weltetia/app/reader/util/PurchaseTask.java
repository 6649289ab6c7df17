/*
 * Runs the checkout as a Runnable. It builds the order request from the SKU object's JSON text,
 * shows progress while the request is sent and gives the answer to the PurchaseCallback.
 */
package com.weltetia.app.reader.util;

import org.json.JSONObject;

import com.weltetia.app.reader.client.ApiClient;

/**
 * Buys the books of the detail page: sends their checkout ("checkout" with the SKU JSON); the
 * callback opens the order page.
 */
public final class PurchaseTask implements Runnable {
	final JSONObject skus;
	final PurchaseCallback callback;
	final MyActivity activity;

	public PurchaseTask(JSONObject skus, PurchaseCallback callback, MyActivity activity) {
		this.skus = skus;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public final void run() {
		RequestTask task = ApiClient.createOrderRequest(skus.toString());
		task.setShowProgress(true);
		task.setListener(callback);
		// The task is handed to the runner that the activity creates.
		activity.createTaskRunner().execute(task);
	}
}
