/*
 * Web view client for the try-read page. Each finished page load calls the activity's loadData,
 * and a reported load error calls refresh(true). On an SSL certificate error the handler cancels,
 * so that load stops instead of going ahead.
 */
package com.weltetia.app.reader.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TryReadWebViewClient extends WebViewClient
{
	final TryReadBookDetailActivity activity;

	TryReadWebViewClient(TryReadBookDetailActivity paramTryReadBookDetailActivity)
	{
		this.activity = paramTryReadBookDetailActivity;
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String paramString)
	{
		super.onPageFinished(paramWebView, paramString);
		this.activity.loadData();
	}

	@Override
	@SuppressLint({"NewApi"})
	public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
	{
		paramSslErrorHandler.cancel();
	}

	@Override
	public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
	{
		this.activity.refresh(true);
	}

	@Override
	public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	{
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
	{
		// WebViewClient's default returns false, so the web view itself loads each link that is
		// followed.
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
