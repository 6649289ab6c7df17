package com.mobile.analytics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN of the analytics SDK's exception log table (the SDK is not served by any registry): the
 * members com.b.a.logupload calls (query, record ids, delete) plus add, used by EventTracker.
 */
public final class HostConfig {
    private static final LogStore store = new LogStore(LogStore.EXCEPTIONS);

    private HostConfig() {
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return store.database(context);
    }

    public static void add(Context context, JSONObject record) {
        store.add(context, record);
    }

    public static JSONArray queryRecords(Context context) {
        return store.query(context);
    }

    /** Ids of the records of the last queryRecords, in the same order (-1 once removed). */
    public static JSONArray getRecordIds() {
        return store.ids();
    }

    public static void deleteRecord(Context context, Integer id) {
        store.delete(context, id.intValue());
    }

    public static void removeRecordId(Context context, int id) {
        store.forget(id);
    }
}
