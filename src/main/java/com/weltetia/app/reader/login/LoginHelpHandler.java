/*
 * Shows the loading dialog for code 1 and hides it for code 0, ignoring every message once
 * LoginHelpActivity is marked destroyed, so late page callbacks do nothing.
 */
package com.weltetia.app.reader.login;

import android.os.Handler;
import android.os.Message;

final class LoginHelpHandler extends Handler {
	final LoginHelpActivity activity;

	LoginHelpHandler(LoginHelpActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
			case 0:
				activity.loadingDialog.hide();
				break;
			case 1:
				activity.loadingDialog.show();
				break;
			default:
				break;
			}
		}
	}

}
