/*
 * Positive-button handler of the "book updated" dialog. It flags the entry as pending, copies its
 * shelf fields into a new Book, and starts a download with the boolean argument true and the
 * entry's source.
 */
package com.weltetia.app.reader.action;

import android.text.TextUtils;

import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RedownloadClickListener implements OnDialogClickListener{
	final ConfirmRedownloadRunnable owner;
	
	RedownloadClickListener(ConfirmRedownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(OptionDialog dialog, int button) {
		final BookItem3 entry = owner.entry;
		owner.entry.pending = true;
		MyActivity theArg = owner.activity;
		
		// The book is downloaded again as it is on the shelf: same id, type, name, cover, order.
		Book book = new Book();
		book.bookId = entry.bookId;
		book.bookType = entry.bookType;
		book.bookName = entry.title;
		book.author = entry.author;
		book.imageUrl = entry.imageUrl;
		book.bigImageUrl = entry.bigImageUrl;
		// An empty orderId maps to 0; any other value must parse as a long. For example, "1234"
		// gives 1234L, while a non-numeric value throws NumberFormatException.
		book.orderId = TextUtils.isEmpty(entry.orderId) ? 0L : Long.parseLong(entry.orderId);
		book.format = entry.fileExt;

		BookDownloadHelper.downloadBook(theArg, book, true, entry.source, 0);
	}
}
