/*
 * Cancel button of the bookmark rename dialog; it only closes the dialog and leaves the bookmark's
 * name as it was.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DismissDialogListener implements OnDialogClickListener {

	final BookmarkActionListener owner;

	DismissDialogListener(BookmarkActionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
	}
}
