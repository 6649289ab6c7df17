/*
 * Shows the built dialog on the UI thread and stores it in CartUtils.dialog, where the cart button
 * listeners later dismiss it.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class DialogShowTask implements Runnable {
	final OptionDialogBuilder builder;

	DialogShowTask(OptionDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		CartUtils.dialog = builder.show();
	}
}
