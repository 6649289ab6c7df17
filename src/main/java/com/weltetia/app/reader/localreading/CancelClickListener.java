/*
 * Dismisses its dialog on click and ignores which button was pressed. It keeps no state, so one
 * instance can serve several dialogs.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * "Cancel" of the reader's buy dialog: closes it.
 */
final class CancelClickListener implements OnDialogClickListener {
	@Override
	public final void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
	}
}
