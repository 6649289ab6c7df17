/*
 * Static hooks on the shared CookieManager for a web screen's pause and resume.
 */
package com.weltetia.app.reader.util;

import android.webkit.CookieManager;

/**
 * The web pages' cookie store around a web screen on old systems: written to disk when the
 * screen stops, cookies accepted again when it resumes.
 */
public final class WebViewState {
	public static void pause() {
		// flush forces the cookies held in memory out to persistent storage.
		CookieManager.getInstance().flush();
	}

	public static void resume() {
		CookieManager.getInstance().setAcceptCookie(true);
	}
}
