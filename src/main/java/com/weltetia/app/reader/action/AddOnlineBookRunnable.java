/*
 * Queues an online book for download. It marks any shelf entry with the same id as pending,
 * converts the BookInfo2 into a Book, starts the download through BookDownloadHelper, and then
 * calls finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

final class AddOnlineBookRunnable implements Runnable {
	final BookInfo2 book;
	final MyActivity activity;
	
	AddOnlineBookRunnable(BookInfo2 book, MyActivity activity) {
		this.book = book;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// findById may return null; in that case nothing is flagged, and the conversion and
		// download still go ahead.
		BookItem3 bookItem3 = BookItem3.findById(book.bookId);
		if(bookItem3 != null){
			bookItem3.pending = true;
		}
		Book book = BookOpener.convertToBookEntity(this.book);
		BookDownloadHelper.downloadBook(activity, book, false,"online_book",0);
		BookOpener.finishPrepareActivity(activity);
	}
}
