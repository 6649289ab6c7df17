/*
 * A ContentObserver that refreshes a ShoppingCartView's badge count on every cart change.
 */
package com.weltetia.app.reader.util.ui.view;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the shopping cart's content URI and updates the cart badge of a ShoppingCartView.
 */
final class CartCountObserver extends ContentObserver {

	final ShoppingCartView view;

	CartCountObserver(ShoppingCartView view, Handler handler) {
		super(handler);
		this.view = view;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// selfChange is not checked, so changes made by this app refresh the count too; onChange
		// runs on the given handler's thread.
		view.updateCount();
	}
}
