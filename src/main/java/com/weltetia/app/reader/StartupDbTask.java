/*
 * Launch-time work run as a Runnable. It first prepares the built-in books, then compares the
 * app's version code with the one saved under updateVersion in the share.lag preferences. When the
 * saved value is missing or lower, it rebuilds BookCategoryTable from four fixed names plus the
 * earlier user names, then recounts books per category from BookInforTable. Saves older than 26 on
 * builds up to 26 also sync reading progress, empty the reader image folder and step the epub
 * theme index.
 */
package com.weltetia.app.reader;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.weltetia.app.reader.data.db.DatabaseHelper;
import com.weltetia.app.reader.localreading.BookReadActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs the launch-time upgrade work: rebuilds the category table from the stored
 * books and, for older versions, clears the reader's image folder.
 */
final class StartupDbTask implements Runnable {
    final LunchActivity activity;

    StartupDbTask(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.prepareBuiltinBooks();

        int currentVersion = activity.getVersionCode();

        // Version-based migration for category sync
        SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("share.lag", 0);
        // -1 is the default returned when no version has been saved, and the checks below use it
        // as the first-run marker.
        int savedVersion = prefs.getInt("updateVersion", -1);
        // Runs only when no version is saved or the saved one is lower than the current one;
        // equal versions skip it.
        if (savedVersion == -1 || currentVersion > savedVersion) {
            // Rebuild BookCategoryTable, then recount it from BookInforTable data
            Context appContext = activity.getApplicationContext();
            DatabaseHelper dbHelper = new DatabaseHelper(appContext);
            // One connection serves both the rebuild and the recount, and it is closed along with
            // its helper only after both are done.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query("BookCategoryTable",
                    new String[]{"category"},
                    null, null, null, null, null);
            // If the category query returns null, the table is neither cleared nor reseeded, but
            // the recount below still runs.
            if (cursor != null) {
                // Preserve existing category names
                ArrayList<String> existingNames = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    existingNames.add(cursor.getString(0));
                }
                cursor.close();

                // Clean slate, then re-add built-in categories and user-defined ones
                db.delete("BookCategoryTable", "category!=?", new String[]{""});
                final String ALL_CATEGORIES = "\u5168\u90e8";
                final String MY_UNLIMITED_READS = "\u6211\u7684\u7545\u8bfb";
                final String PURCHASED = "\u5df2\u8d2d";
                final String UNCATEGORIZED = "\u672a\u5206\u7c7b";

                // One ContentValues is reused for every insert, and all three keys are set again
                // before each insert so no value carries over from the previous row.
                ContentValues values = new ContentValues();
                values.put("count", 0);
                values.put("category", ALL_CATEGORIES);
                values.put("isActive", 1);
                // ALL_CATEGORIES is the only seeded row with isActive 1; the other three fixed
                // names start at 0.
                db.insert("BookCategoryTable", "empty", values);
                values.put("count", 0);
                values.put("category", PURCHASED);
                values.put("isActive", 0);
                db.insert("BookCategoryTable", "empty", values);
                values.put("count", 0);
                values.put("category", MY_UNLIMITED_READS);
                values.put("isActive", 0);
                db.insert("BookCategoryTable", "empty", values);
                values.put("count", 0);
                values.put("category", UNCATEGORIZED);
                values.put("isActive", 0);
                db.insert("BookCategoryTable", "empty", values);
                // User names come back with count 0 in their original query order, and the four
                // fixed names are skipped so they are not inserted twice.
                for (String name : existingNames) {
                    if (!name.equals(ALL_CATEGORIES) && !name.equals(PURCHASED)
                            && !name.equals(MY_UNLIMITED_READS) && !name.equals(UNCATEGORIZED)) {
                        values.put("count", 0);
                        values.put("category", name);
                        values.put("isActive", 0);
                        db.insert("BookCategoryTable", "empty", values);
                    }
                }
            }

            // Count books per category
            ContentValues values = new ContentValues();
            // Groups BookInforTable by category, giving one row of name and book count for each
            // distinct category.
            Cursor countCursor = db.query("BookInforTable",
                    new String[]{"category,count(*)"},
                    null, null, "category", null, null);
            if (countCursor != null) {
                int totalCount = 0;
                while (countCursor.moveToNext()) {
                    String categoryName = countCursor.getString(0);
                    int count = countCursor.getInt(1);
                    String uncategorized = "\u672a\u5206\u7c7b";
                    // Books with an empty category are counted under the UNCATEGORIZED name.
                    if (categoryName.equals("")) {
                        categoryName = uncategorized;
                    }
                    values.put("count", count);
                    values.put("category", categoryName);
                    values.put("isActive", 0);
                    int updated = db.update("BookCategoryTable", values,
                            "category=?", new String[]{categoryName});
                    // Update first, then insert: a category that appears in the books but has no
                    // row yet gets a new one instead of losing its count.
                    if (updated == 0) {
                        db.insert("BookCategoryTable", "empty", values);
                    }
                    // Example: result rows (A, 3) and (empty, 2) set A to 3 and UNCATEGORIZED to
                    // 2, leaving totalCount at 5.
                    totalCount += count;
                }
                // Store the total under the all-books category
                values.put("count", totalCount);
                values.put("category", "\u5168\u90e8");
                values.put("isActive", 1);
                int updated = db.update("BookCategoryTable", values,
                        "category=?", new String[]{"\u5168\u90e8"});
                if (updated == 0) {
                    db.insert("BookCategoryTable", "empty", values);
                }
                countCursor.close();
            }
            db.close();
            dbHelper.close();
        }

        // Migration up to v26: clear the reader's image folder and step the theme mode
        if (savedVersion == -1 || savedVersion < 26) {
            // Requires both a saved version below 26 (or none) and a current version of 26 or
            // less, so an install whose current version is above 26 skips this block.
            if (currentVersion <= 26) {
                LunchActivity.syncReadingProgress();
                File imagesDir = new File(BookReadActivity.imageDir);
                if (imagesDir.exists()) {
                    // Only the folder's direct children are deleted; the folder itself stays, and
                    // a null from listFiles is checked before looping.
                    File[] children = imagesDir.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            if (child.exists()) {
                                child.delete();
                            }
                        }
                    }
                    // The theme step sits inside the exists check, so it only runs when the image
                    // folder is present.
                    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    int themeIndex = defaultPrefs.getInt("preferences_epub_theme_mode_num", -1);
                    // Steps the stored index forward and wraps: -1 (unset) becomes 0, 10 becomes
                    // 11, and 11 or higher becomes -1.
                    if (themeIndex >= 11) {
                        themeIndex = -1;
                    } else {
                        themeIndex++;
                    }
                    SharedPreferences.Editor editor = defaultPrefs.edit();
                    editor.putInt("preferences_epub_theme_mode_num", themeIndex);
                    editor.commit();
                }
            }
        }

        // Save current version
        SharedPreferences.Editor editor = prefs.edit();
        // Written on every run, so the rebuild above is skipped next launch unless the version
        // rises above this value.
        editor.putInt("updateVersion", currentVersion);
        // commit writes synchronously, so the new version is saved before this task returns.
        editor.commit();
    }
}
