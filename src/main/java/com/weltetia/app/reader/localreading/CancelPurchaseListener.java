/*
 * Dismisses its dialog on click and ignores which button was pressed. It keeps no state and
 * changes nothing else.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * "Cancel" of the single-book-pack notice at the end of a trial: closes it.
 */
final class CancelPurchaseListener implements OnDialogClickListener {
	@Override
	public final void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
	}
}
