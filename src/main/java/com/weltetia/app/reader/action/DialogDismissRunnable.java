/*
 * Calls show() on the held OptionDialogBuilder when run, and keeps no other state.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class DialogDismissRunnable implements Runnable {
	final OptionDialogBuilder dialog;
	
	DialogDismissRunnable(OptionDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.show();
	}
}
