/*
 * Network checks built on ConnectivityManager's active network. Both methods return false when the
 * service or the active network is missing.
 */
package com.weltetia.app.reader.common.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the reading sync: whether any network, or Wi-Fi, is connected.
 */
public final class NetworkUtil {
	private NetworkUtil() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated like no network at all, so callers get false rather than an
		// exception.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only a connected Wi-Fi network counts, so mobile data gives false here even though
		// isNetworkAvailable is true.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
