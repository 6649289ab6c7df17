/*
 * Copies the saved cookie string into DataRequest at launch, but only when one was saved and the
 * session holds none yet, so live session cookies are never overwritten.
 */
package com.weltetia.app.reader.util;

import android.text.TextUtils;

/**
 * Start-up of the launch screen: the cookies kept from the last run ("remember me") go back into
 * the request session.
 */
public final class ActivityInitializer {
	public static void init(MyActivity activity) {
		String cookies = AppSettings.getPreferences().getString("cookies", null);
		if (!TextUtils.isEmpty(cookies) && TextUtils.isEmpty(DataRequest.getCookies()))
			DataRequest.setCookies(cookies);
	}
}
