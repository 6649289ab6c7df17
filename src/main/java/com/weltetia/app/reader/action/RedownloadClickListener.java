package com.weltetia.app.reader.action;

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
		// The entry is locked before the download starts.
		owner.entry.setLocked(true);
		MyActivity theArg = owner.activity;
		
		// Fields are copied across under different names: authKey into cover, authSecret into
		// format, orderId into serverId, hash into token, fileName into secret. Keep this mapping.
		Book book = new Book();
		book.bookId = entry.bookId;
		book.cover = entry.authKey;
		book.format = entry.authSecret;
		book.serverId =  entry.orderId;
		book.token = entry.hash;
		book.secret = entry.fileName;
		book.type = entry.type;
		book.extra = entry.extra;

		BookDownloadHelper.downloadBook(theArg, book, true, entry.title,0);
	}
}
