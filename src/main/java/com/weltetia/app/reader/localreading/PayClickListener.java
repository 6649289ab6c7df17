/*
 * Handles the pay button. It dismisses the dialog first. It then runs the book's order at once
 * when a user is logged in, or hands the same order runnable to the activity's requireLogin to run
 * after logging in.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * "Pay" of the reader's buy dialog: orders the book, after a login when nobody is logged in.
 */
final class PayClickListener implements OnDialogClickListener {
	final long bookId;
	final MyActivity activity;

	PayClickListener(long bookId, MyActivity activity) {
		this.bookId = bookId;
		this.activity = activity;
	}

	@Override
	public final void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
		Runnable order = new Runnable() {
			@Override
			public void run() {
				BookPurchase.access$800(bookId, null);
			}
		};
		if (LoginSession.isLoggedIn())
			order.run();
		else
			activity.requireLogin(order);
	}
}
