/*
 * Refetches the bookshelf for the screen now in front whenever the watched book key data changes.
 * The Handler given to the constructor decides the thread on which onChange is delivered.
 */
package com.weltetia.app.reader.action;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.util.MyActivity;

/**
 * Watches the book key table: a new or changed key (a bound read card) can open more books, so
 * the bookshelf is fetched again for the screen in front.
 */
final class BookKeyObserver extends ContentObserver {
	final ObserverRegistrar registrar;

	BookKeyObserver(ObserverRegistrar registrar, Handler handler) {
		super(handler);
		this.registrar = registrar;
	}

	@Override
	public void onChange(boolean selfChange) {
		// selfChange is not used, and when no screen is current nothing is reloaded.
		MyActivity activity = MyApplication.getInstance().getCurrentActivity();
		if (activity != null)
			BookOpener.loadBookshelf(activity);
	}
}
