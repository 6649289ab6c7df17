package com.weltetia.app.reader.plugin.pdf;

import android.os.Bundle;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * OK of the password dialog: with the right password the reader is built, else the dialog is asked
 * again.
 */
final class PasswordConfirmListener implements OnDialogClickListener {
	final LePDFActivity activity;
	final Bundle savedInstanceState;

	PasswordConfirmListener(LePDFActivity activity, Bundle savedInstanceState) {
		this.activity = activity;
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
		if (LePDFActivity.pdfCore != null
				&& LePDFActivity.pdfCore.authenticatePassword(activity.passwordInput.getText().toString())) {
			activity.passwordRequired = false;
			activity.createUI(savedInstanceState);
		} else {
			activity.passwordRequired = true;
			activity.showPasswordDialog(savedInstanceState);
		}
	}
}
