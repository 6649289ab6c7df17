package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * Cancel of the password dialog: the book stays closed.
 */
final class PasswordCancelListener implements OnDialogClickListener {
	final LePDFActivity activity;

	PasswordCancelListener(LePDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
