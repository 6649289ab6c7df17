/*
 * Keeps every link inside the same WebView, showing the loading dialog for each new load and
 * hiding it when a page finishes.
 */
package com.weltetia.app.reader.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginHelpWebViewClient extends WebViewClient {
	final LoginHelpActivity activity;

	LoginHelpWebViewClient(LoginHelpActivity activity) {
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		activity.messageHandler.sendEmptyMessage(activity.showMessage);
		// True tells the WebView the load is handled, since loadUrl above already started it.
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.messageHandler.sendEmptyMessage(activity.hideMessage);
	}

}
