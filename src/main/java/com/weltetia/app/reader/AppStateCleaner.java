/*
 * Tears down session state and closes open screens. resetState pauses the download queues, clears
 * DataSource2, trims the internal and external temp folders, wipes the DataRequest session values
 * and logs out through LoginSession. finishReaderActivities finishes whichever of five screens
 * currently has a live instance. The two methods share no state, so they can be called in either
 * order, and the resetting flag is only ever written as false in this class.
 */
package com.weltetia.app.reader;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.activity.JDMyPurchasedEBookActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.data.DataSource2;
import com.weltetia.app.reader.helpers.FileUtil;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.MyActivity;

/**
 * Resets download, data and login state and closes the reader screens.
 */
public final class AppStateCleaner {
    /**
     * Public mutable flag; resetState sets it to false at its start, and nothing in this class
     * sets it to true.
     */
    public static boolean resetting = false;

    /**
     * Resets downloads and data, cleans both temp folders, clears the request
     * session values and logs the user out.
     */
    public static void resetState() {
        resetting = false;
        DownloadService.pauseAllQueues();
        DataSource2.clearAll();
        // Passes 10 as the limit to FileUtil.keepNewestFiles for the internal temp path, and the
        // next line applies the same limit to the external temp path.
        FileUtil.keepNewestFiles(FileStorage.resolvePath(FileStorage.TYPE_INTERNAL, "temp", null), 10);
        FileUtil.keepNewestFiles(FileStorage.resolvePath(FileStorage.TYPE_EXTERNAL, "temp", null), 10);
        DataRequest.setSessionId(null);
        DataRequest.setLoggedIn(false);
        DataRequest.setUserName((String) null);
        // The individual setters run before DataRequest.reset, and LoginSession.logout(false)
        // comes last, so logout runs after the request session values are already cleared.
        DataRequest.reset();
        LoginSession.logout(false);
    }

    /**
     * Finishes all known reader-related activities.
     */
    public static void finishReaderActivities() {
        // Each screen is reached through its own static accessor, and a null result means that
        // screen has no live instance and is skipped, so calling this with no screens open does
        // nothing.
        MyActivity activity = JDMyLocalResActivity.getActiveInstance();
        if (activity != null) {
            activity.finish();
        }
        BookReadActivity readActivity = BookReadActivity.getInstance();
        if (readActivity != null) {
            readActivity.finish();
        }
        MyActivity bookInfoActivity = BookInforActivity.getInstance();
        if (bookInfoActivity != null) {
            bookInfoActivity.finish();
        }
        MyActivity payActivity = OnlinePayActivity.getCurrentInstance();
        if (payActivity != null) {
            payActivity.finish();
        }
        MyActivity purchasedBooksActivity = JDMyPurchasedEBookActivity.getCurrentActivity();
        if (purchasedBooksActivity != null) {
            purchasedBooksActivity.finish();
        }
    }
}
