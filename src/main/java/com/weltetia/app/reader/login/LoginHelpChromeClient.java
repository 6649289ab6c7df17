/*
 * Hides LoginHelpActivity's loading dialog when the WebView reports progress 100, by sending the
 * hide code to its handler.
 */
package com.weltetia.app.reader.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginHelpChromeClient extends WebChromeClient {
	final LoginHelpActivity activity;

	LoginHelpChromeClient(LoginHelpActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.messageHandler.sendEmptyMessage(activity.hideMessage);
		}
		super.onProgressChanged(view, newProgress);
	}

}
