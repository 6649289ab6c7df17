/*
 * Drives EventTracker to store events and exceptions through the SDK, reads them back with
 * ReaderConfig and HostConfig, and hands them to the package's two senders. It then checks through
 * StoreServer that every record reached its collector endpoint and that the local store is empty.
 * setUp must start StoreServer and point MonitorConfig at it before any test records anything.
 * tearDown stops it, so each test sees only its own uploads.
 */
package com.b.a.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.analytics.tracker.EventTracker;
import com.mobile.analytics.config.MonitorConfig;
import com.mobile.analytics.storage.HostConfig;
import com.mobile.analytics.storage.ReaderConfig;

import stubs.store.StoreServer;

/**
 * The analytics stand-in records events and exceptions in its log store, and the SDK's
 * uploaders send them to the collector (the store stand-in) in groups of five, remainder
 * included, then delete what was taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LogUploadTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StoreServer.start();
        // Without this the senders would post elsewhere and uploadedLogs would stay empty.
        MonitorConfig.setCollectorHost(StoreServer.collectorHost());
    }

    @After
    public void tearDown() {
        StoreServer.stop();
    }

    /**
     * Sums the records over every logged upload whose path ends with pathEnd. An upload body is
     * either a bare JSON array or an object whose "bodys" array holds the records, so 7 events
     * sent as 5 and 2 count 7 whatever the split.
     */
    private int uploaded(String pathEnd) throws Exception {
        int n = 0;
        for (String[] log : StoreServer.uploadedLogs()) {
            if (log[0].endsWith(pathEnd)) {
                Object body = log[1].trim().startsWith("[") ? new JSONArray(log[1]) : new JSONObject(log[1]).getJSONArray("bodys");
                n += ((JSONArray) body).length();
            }
        }
        return n;
    }

    @Test
    public void eventsAreRecordedAndUploadedInFives() throws Exception {
        for (int i = 0; i < 7; i++) {
            EventTracker.onEvent(context, "event" + i);
        }
        JSONArray events = ReaderConfig.queryRecords(context);
        assertEquals(7, events.length());
        assertEquals("event0", events.getJSONObject(0).getString("eventId"));

        EventLogSender.getInstance().sendFiveEventLog2(context, events);

        assertEquals(7, uploaded("receiveMobileAppLog.action"));
        // Zero left proves the sender deleted what it took, not just uploaded it.
        assertEquals(0, ReaderConfig.queryRecords(context).length());
    }

    @Test
    public void exceptionsAreRecordedAndUploaded() throws Exception {
        for (int i = 0; i < 6; i++) {
            EventTracker.reportException(context, new IllegalStateException("failure " + i));
        }
        JSONArray crashes = HostConfig.queryRecords(context);
        assertEquals(6, crashes.length());
        assertTrue(crashes.getJSONObject(0).getString("stack").contains("IllegalStateException"));

        ExceptionLogSender.getInstance().sendFiveExceptionData(context, crashes);

        assertEquals(6, uploaded("receiveExceptionLog.action"));
        assertEquals(0, HostConfig.queryRecords(context).length());
    }
}
