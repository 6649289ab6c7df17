/*
 * Click listener that starts CTECardBuyActivity's checkout by calling its checkout method on every
 * click.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class CardBuyClickListener implements View.OnClickListener {

	final CTECardBuyActivity outerActivity;

	CardBuyClickListener(CTECardBuyActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		outerActivity.checkout();
	}
}
