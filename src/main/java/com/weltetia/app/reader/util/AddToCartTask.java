/*
 * Runs on the UI thread to add a book to the local cart, or to report that it is already there,
 * and then shows the cart dialog through CartUtils.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.BookInfo2;

final class AddToCartTask implements Runnable {
	final BookInfo2 product;
	final MyActivity activity;
	final long bookId;

	AddToCartTask(BookInfo2 product, MyActivity activity, long bookId) {
		this.product = product;
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		String title;
		String message;
		product.canAddToCart = true;
		if (!product.canAddToCart) {
			ToastUtil.show(activity.getResources().getString(R.string.product_canot_add_to_car));
		} else {
			// The shared refresh flag is set on every attempt, including the already-in-cart case.
			CartUtils.needsRefresh = true;
			// A book already in the cart is not added again, and the dialog then has an empty
			// title and the in-cart message.
			if (CartDatabase.contains(bookId)) {
				title = "";
				message = activity.getString(R.string.produce_in_cart);
				CartUtils.showAddDialog(activity, product, title, message);
			} else {
				// Only a book not yet in the cart is written to CartDatabase before the
				// confirmation dialog.
				CartDatabase.add(product);
				title = activity.getString(R.string.product_add_title);
				message = activity.getString(R.string.product_add_message);
				CartUtils.showAddDialog(activity, product, title, message);
			}
		}
	}

}
