/*
 * Receives a finished URL: TokenRequestCallback calls it, and OnlinePayLauncher opens the payment
 * screen with it.
 */
package com.weltetia.app.reader.util;

public abstract interface UrlCallback
{
   public abstract void onUrlReady(String url);
}
