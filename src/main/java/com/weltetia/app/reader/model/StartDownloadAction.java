/*
 * Posted to the UI thread after a successful parse. It starts DownloadService with an Intent whose
 * "key" extra is the id of the book BookDownloadCallback has just saved.
 */
package com.weltetia.app.reader.model;

import android.content.Intent;

import com.weltetia.app.reader.client.DownloadService;

final class StartDownloadAction implements Runnable {

	final BookDownloadCallback parent;
	final BookItem3 book;

	StartDownloadAction(BookDownloadCallback parent, BookItem3 book) {
		this.parent = parent;
		this.book = book;
	}

	@Override
	public void run() {
		Intent intent = new Intent(parent.activity, DownloadService.class);
		intent.putExtra("key", book.bookId);
		parent.activity.startService(intent);
	}
}
