/*
 * Web chrome client for the online-pay page. Its alert handler passes every JavaScript alert
 * straight to the default WebChromeClient behaviour.
 */
package com.weltetia.app.reader.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OnlinePayChromeClient extends WebChromeClient
{
    final OnlinePayActivity activity;

    OnlinePayChromeClient(OnlinePayActivity onlinepayactivity)
    {
        super();
        activity = onlinepayactivity;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
    {
        return super.onJsAlert(webview, s, s1, jsresult);
    }
}
