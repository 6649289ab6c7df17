/*
 * When run, subscribes a BookKeyObserver to changes under BookKey.CONTENT_URI, including
 * descendant URIs. It uses the application's ContentResolver.
 */
package com.weltetia.app.reader.action;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.model.BookKey;

final class ObserverRegistrar implements Runnable {
    @Override
    public final void run() {
        // A Handler built with no arguments binds to the current thread's Looper, so run must be
        // called on a thread that has one.
        ContentObserver redefined = new BookKeyObserver(this, new Handler());
        ContentResolver cr = MyApplication.getAppContext().getContentResolver();
        cr.registerContentObserver(BookKey.CONTENT_URI, true, redefined);
    }
}
