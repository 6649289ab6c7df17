/*
 * Installed on OnlinePayActivity's WebView, it sends every link back into that view and swaps the
 * page for the activity's error view when a load fails.
 */
package com.weltetia.app.reader.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the pay page: keeps the order site's pages inside the WebView and, when a page
 * fails to load, hides it and shows the error view (a tap on it closes the screen).
 */
final class OnlinePayWebViewClient extends WebViewClient
{
	final OnlinePayActivity activity;

	OnlinePayWebViewClient(OnlinePayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the url here and returning true keeps the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Both views are fields of the activity, so they must be set before any page can fail.
		activity.webView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		// A page with a bad certificate is not shown.
		handler.cancel();
	}
}
