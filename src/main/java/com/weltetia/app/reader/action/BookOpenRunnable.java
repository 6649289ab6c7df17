/*
 * Wraps BookOpener.openBook as a Runnable with a fixed entry, activity and listener. run forwards
 * the three fields unchanged and keeps no other state.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

final class BookOpenRunnable implements Runnable {
	final BookItem3 entry;
	final MyActivity activity;
	final ItemLayoutInfo listener;
	
	BookOpenRunnable(BookItem3 entry, MyActivity activity, ItemLayoutInfo listener) {
		this.entry = entry;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		BookOpener.openBook(entry, activity, listener);
	}	
}
