package com.mobile.analytics.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mobile.analytics.util.Logger;

/**
 * STAND-IN of the analytics SDK's uploader (the SDK is not served by any registry): posts a log
 * batch as JSON to the collector and waits for the answer (callers run on the log monitor's
 * thread); tells the network state from the last context it saw.
 */
public final class HttpSender {
    private static Context context;

    private HttpSender() {
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static void post(Context c, String url, JSONObject body, RequestCallback callback) {
        send(c, url, body.toString(), callback);
    }

    public static void post(Context c, String url, JSONArray body, RequestCallback callback) {
        send(c, url, body.toString(), callback);
    }

    private static void send(Context c, String url, String body, RequestCallback callback) {
        setContext(c);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int status = connection.getResponseCode();
            if (status != 200) {
                Logger.warn("HttpSender", "collector answered " + status);
                if (callback != null) {
                    callback.onError(url);
                }
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) {
                answer.write(buf, 0, n);
            }
            in.close();
            if (callback != null) {
                callback.onStart(answer.toString("UTF-8"));
            }
        } catch (Exception e) {
            Logger.error("HttpSender", e);
            if (callback != null) {
                callback.onError(url);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 1 when a network is connected, 0 when none is (or no context was seen yet). */
    public static int getNetworkState() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? 1 : 0;
    }

    /** The connected network's type plus one (1 mobile, 2 wifi, ...), 0 when none. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }
}
