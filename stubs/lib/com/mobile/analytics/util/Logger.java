package com.mobile.analytics.util;

import android.util.Log;

/**
 * STAND-IN of the analytics SDK's logger (the SDK is not served by any registry): writes to
 * android.util.Log.
 */
public final class Logger {
    private static final String TAG = "MobileAnalytics";

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
