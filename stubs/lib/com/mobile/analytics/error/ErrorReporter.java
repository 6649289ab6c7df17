package com.mobile.analytics.error;

import com.mobile.analytics.util.Logger;

/**
 * STAND-IN of the analytics SDK's exception reporter (the SDK is not served by any registry):
 * counts failed exception-log uploads.
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();
    private static int failedSends;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public static synchronized void onSendFailed() {
        failedSends++;
        Logger.warn("ErrorReporter", "exception log upload failed " + failedSends + " time(s)");
    }

    public static synchronized int getFailedSends() {
        return failedSends;
    }
}
