package com.mobile.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.analytics.util.Logger;

/**
 * STAND-IN of the analytics SDK's log store (the SDK is not served by any registry): one SQLite
 * database with a table of event records and one of exception records. ReaderConfig (events) and
 * HostConfig (exceptions) are the SDK's names for the two tables; com.b.a.logupload reads and
 * uploads them.
 */
public final class LogStore {
    static final String EVENTS = "event_log";
    static final String EXCEPTIONS = "exception_log";

    private static Helper helper;

    private final String table;
    /** Ids of the records of the last query, in its order; an uploaded record's entry becomes -1. */
    private final JSONArray recordIds = new JSONArray();

    LogStore(String table) {
        this.table = table;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "mobile_analytics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, body TEXT)");
            db.execSQL("CREATE TABLE " + EXCEPTIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, body TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    synchronized SQLiteDatabase database(Context context) {
        synchronized (LogStore.class) {
            if (helper == null) {
                if (context == null) {
                    return null;
                }
                helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return helper.getWritableDatabase();
        }
    }

    synchronized void add(Context context, JSONObject record) {
        SQLiteDatabase db = database(context);
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("time", record.optLong("time", System.currentTimeMillis()));
        values.put("body", record.toString());
        db.insert(table, null, values);
    }

    /** Every stored record, oldest first; remembers their ids for getRecordIds. */
    synchronized JSONArray query(Context context) {
        JSONArray records = new JSONArray();
        while (recordIds.length() > 0) {
            recordIds.remove(recordIds.length() - 1);
        }
        SQLiteDatabase db = database(context);
        if (db == null) {
            return records;
        }
        Cursor cursor = db.query(table, new String[] { "_id", "body" }, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                try {
                    records.put(new JSONObject(cursor.getString(1)));
                    recordIds.put(cursor.getInt(0));
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    synchronized JSONArray ids() {
        return recordIds;
    }

    synchronized void delete(Context context, int id) {
        SQLiteDatabase db = database(context);
        if (db != null) {
            db.delete(table, "_id=?", new String[] { String.valueOf(id) });
        }
    }

    /** Marks the id handled in the list of the last query; positions stay as they were. */
    synchronized void forget(int id) {
        for (int i = 0; i < recordIds.length(); i++) {
            if (recordIds.optInt(i, -1) == id) {
                try {
                    recordIds.put(i, -1);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
    }
}
