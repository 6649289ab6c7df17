/*
 * DownloadBookRunnable posts this through runOnUi once a book key has been obtained. It forwards
 * its entry, activity and listener to BookOpener.openBook unchanged.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

//运行在UI线程
final class OpenBookRunnable implements Runnable {
	final BookItem3 entry;
	final MyActivity activity;
	final ItemLayoutInfo listener;
	
	OpenBookRunnable(BookItem3 entry, MyActivity activity, ItemLayoutInfo listener) {
		this.entry = entry;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() { //运行在UI线程
		BookOpener.openBook(entry, activity, listener);
	}	
}
