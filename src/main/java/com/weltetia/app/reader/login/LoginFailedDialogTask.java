/*
 * Builds the login-failure dialog with a fixed title, an OK button that dismisses it, and either
 * the given message or a default message resource, then hands it to ViewUpdateTask through
 * activity.runOnUi.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * DialogRunnable
 * 创建错误信息 Dialog
 */
final class LoginFailedDialogTask implements Runnable {
	final LoginActivity activity;
	final String message;

	LoginFailedDialogTask(LoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void run() {
		try {
			OptionDialogBuilder dialog = new OptionDialogBuilder(activity);
			dialog.titleRes = R.string.login_failed_title;
			// Only an empty string selects the resource text; a null message is assigned to
			// messageText.
			if ("".equals(message)) {
				dialog.messageRes = R.string.login_failed_message;
			} else {
				dialog.messageText = message;
			}
			dialog.setPositiveButtonRes(R.string.ok, new LoginFailedDismissListener(this));
			activity.runOnUi(new ViewUpdateTask(this, dialog));
		} catch (Exception e) {
			// If building fails, the error is printed and no dialog is queued.
			e.printStackTrace();
			new StringBuilder("Error Message:").append(e.getMessage());
		}
	}
}
