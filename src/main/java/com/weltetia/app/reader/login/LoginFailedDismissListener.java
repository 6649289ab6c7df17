/*
 * OK-button listener for the login-failure dialog that closes the dialog regardless of which
 * button was pressed.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class LoginFailedDismissListener implements OnDialogClickListener {
	final LoginFailedDialogTask dialog;

	LoginFailedDismissListener(LoginFailedDialogTask dialog) {
		this.dialog = dialog;
	}

	public void onClick(OptionDialog dialogInterface, int which) {
		dialogInterface.dismiss();
	}

}
