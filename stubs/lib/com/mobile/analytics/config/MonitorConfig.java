package com.mobile.analytics.config;

/**
 * STAND-IN of the analytics SDK's settings (the SDK is not served by any registry): the log
 * monitor's pace and state, and the collector's addresses, which the start and the tests point at
 * the store stand-in (by default this machine, like the app's host settings).
 */
public final class MonitorConfig {
    /** Pause of the log monitor between two looks at the store, in ms. */
    public static long monitorInterval = 60000L;
    public static volatile boolean monitorStopped;
    public static volatile boolean monitorRunning;
    /** Where event logs are uploaded. */
    public static String eventLogUrl = "http://127.0.0.1:8383/maengine/applog/receiveMobileAppLog.action";
    /** Where exception logs are uploaded. */
    public static String exceptionLogUrl = "http://127.0.0.1:8383/maengine/applog/receiveExceptionLog.action";

    private MonitorConfig() {
    }

    /** Points both upload addresses at host ("name:port"), keeping their paths. */
    public static void setCollectorHost(String host) {
        eventLogUrl = "http://" + host + "/maengine/applog/receiveMobileAppLog.action";
        exceptionLogUrl = "http://" + host + "/maengine/applog/receiveExceptionLog.action";
    }
}
