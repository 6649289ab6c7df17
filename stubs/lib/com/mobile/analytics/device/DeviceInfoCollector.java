package com.mobile.analytics.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.analytics.util.Logger;

/**
 * STAND-IN of the analytics SDK's device description (the SDK is not served by any registry): the
 * head of every event-log upload (device, system, app), and the count of failed event uploads.
 */
public final class DeviceInfoCollector {
    private static final DeviceInfoCollector instance = new DeviceInfoCollector();
    private static int failedSends;

    private DeviceInfoCollector() {
    }

    public static DeviceInfoCollector getInstance() {
        return instance;
    }

    public JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            if (context != null) {
                info.put("packageName", context.getPackageName());
                try {
                    PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    info.put("appVersion", pkg.versionName);
                } catch (Exception e) {
                    info.put("appVersion", "");
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return info;
    }

    public static synchronized void onSendFailed() {
        failedSends++;
        Logger.warn("DeviceInfoCollector", "event log upload failed " + failedSends + " time(s)");
    }

    public static synchronized int getFailedSends() {
        return failedSends;
    }
}
