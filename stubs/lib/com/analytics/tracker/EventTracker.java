package com.analytics.tracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.analytics.net.HttpSender;
import com.mobile.analytics.storage.HostConfig;
import com.mobile.analytics.storage.ReaderConfig;
import com.mobile.analytics.util.Logger;

/**
 * STAND-IN of the analytics SDK's tracker (the SDK is not served by any registry). It replaces
 * every tracker name the app imports (com.analytics.agent/event.EventTracker,
 * com.stats.agent.EventTracker/StatsAgent, com.stats.event.EventTracker, com.b.a.a_2.a): events
 * and page views go to the SDK's event log (ReaderConfig), exceptions to its exception log
 * (HostConfig); com.b.a.logupload uploads both. Records made before any context is known wait
 * in memory and are stored with the first context.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static Context appContext;
    private static String partnerInfo = "";
    private static boolean initialized;
    private static final List<JSONObject> pending = new ArrayList<JSONObject>();

    private EventTracker() {
    }

    /** Partner text sent with every record. */
    public static synchronized void setPartnerInfo(String info) {
        partnerInfo = info == null ? "" : info;
    }

    public static synchronized void initialize() {
        initialized = true;
    }

    /** Binds the tracker to the app through the activity's context. */
    public static void attach(Activity activity) {
        useContext(activity);
    }

    /** A visit starts at the activity: recorded as the event "start". */
    public static void start(Activity activity) {
        record(activity, event("start", activity));
    }

    public static void onEvent(Context context, String eventId) {
        record(context, event(eventId, context));
    }

    public static void reportException(Context context, Throwable throwable) {
        JSONObject r = base("exception", context);
        try {
            r.put("exception", throwable == null ? "" : throwable.getClass().getName());
            r.put("message", throwable == null ? "" : String.valueOf(throwable.getMessage()));
            StringWriter trace = new StringWriter();
            if (throwable != null) {
                throwable.printStackTrace(new PrintWriter(trace));
            }
            r.put("stack", trace.toString());
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
        record(context, r);
    }

    /** A report the app built itself, kept in the exception log as it is. */
    public static void reportError(Context context, String report) {
        record(context, with(base("exception", context), "report", report));
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    private static JSONObject event(String eventId, Context context) {
        return with(base("event", context), "eventId", eventId);
    }

    private static JSONObject with(JSONObject r, String key, Object value) {
        try {
            r.put(key, value);
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
        return r;
    }

    private static JSONObject base(String type, Context context) {
        JSONObject r = new JSONObject();
        try {
            r.put("type", type);
            r.put("time", System.currentTimeMillis());
            r.put("page", context == null ? "" : context.getClass().getName());
            synchronized (EventTracker.class) {
                r.put("partner", partnerInfo);
            }
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
        return r;
    }

    private static synchronized Context useContext(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            HttpSender.setContext(appContext);
        }
        return appContext;
    }

    private static void record(Context context, JSONObject r) {
        List<JSONObject> toStore = new ArrayList<JSONObject>();
        Context ctx;
        synchronized (EventTracker.class) {
            ctx = useContext(context);
            pending.add(r);
            if (ctx == null) {
                return;
            }
            toStore.addAll(pending);
            pending.clear();
        }
        for (JSONObject each : toStore) {
            if ("exception".equals(each.optString("type"))) {
                HostConfig.add(ctx, each);
            } else {
                ReaderConfig.add(ctx, each);
            }
        }
    }
}
