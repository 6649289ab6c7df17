/*
 * Click handler for the cart view that opens EShoppingCarActivity from the activity it was built
 * with, and keeps that activity for as long as the listener lives.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.shopping.EShoppingCarActivity;

/**
 * Click on the cart view: opens the shopping cart.
 */
final class CartViewClickListener implements View.OnClickListener {
	final MyActivity activity;

	CartViewClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, EShoppingCarActivity.class));
	}
}
