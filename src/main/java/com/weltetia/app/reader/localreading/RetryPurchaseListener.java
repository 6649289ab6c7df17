/*
 * Handles the retry button: dismisses the dialog and calls BookPurchase.fetchPrices again for the
 * same book and activity. The true flag makes the buy dialog follow the prices.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * "Retry" of the single-book-pack notice at the end of a trial: fetches the prices again, this
 * time followed by the buy dialog.
 */
final class RetryPurchaseListener implements OnDialogClickListener {
	final long bookId;
	final MyActivity activity;

	RetryPurchaseListener(long bookId, MyActivity activity) {
		this.bookId = bookId;
		this.activity = activity;
	}

	@Override
	public final void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
		BookPurchase.fetchPrices(bookId, activity, true);
	}
}
