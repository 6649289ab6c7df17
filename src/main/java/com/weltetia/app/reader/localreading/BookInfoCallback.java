/*
 * Handles the reply to a book-detail request. On code "0" it reads the prices from a nested
 * bookInfo object if there is one, else from the top level. It stores them as strings in
 * ReaderConfig and, if showDialog is set and a price exists, shows the buy dialog on the UI
 * thread. Errors and completion are ignored.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONObject;

/**
 * Answer to the book-detail request of the reader's buy button: keeps the book's prices like
 * PriceLoadCallback does and, when asked to, shows the buy dialog with them.
 */
final class BookInfoCallback implements FullHandler {
	final MyActivity activity;
	final boolean showDialog;
	final long bookId;

	BookInfoCallback(MyActivity activity, boolean showDialog, long bookId) {
		this.activity = activity;
		this.showDialog = showDialog;
		this.bookId = bookId;
	}

	@Override
	public final void handleResult(RequestResult result) {
		JSONObject json = result.jsonData;
		// For any code other than "0", ReaderConfig's prices keep their earlier values.
		if (!BookDataParser.getString(json, "code").equals("0"))
			return;
		JSONObject info = json.optJSONObject("bookInfo") != null ? json.optJSONObject("bookInfo") : json;
		double jdPrice = info.optDouble("jdPrice", 0.0D);
		double marketPrice = info.optDouble("marketPrice", -1.0D);
		// The same rules as PriceLoadCallback: no positive price leaves jdPrice empty, and the
		// market price shows only when it differs.
		ReaderConfig.jdPrice = jdPrice <= 0.0D ? "" : String.valueOf(jdPrice);
		// Example: jdPrice 12.5 and marketPrice 20 give "12.5" and "20.0". A marketPrice of 12.5,
		// or one that is absent (-1), gives "".
		ReaderConfig.marketPrice = (marketPrice >= 0.0D && marketPrice != jdPrice) ? String.valueOf(marketPrice) : "";
		if (showDialog && ReaderConfig.jdPrice.length() > 0) {
			// Posted through runOnUi so the dialog is built on the UI thread, whatever thread
			// delivers the result.
			activity.runOnUi(new Runnable() {
				@Override
				public void run() {
					BookPurchase.showBuyDialog(ReaderConfig.marketPrice, ReaderConfig.jdPrice, bookId);
				}
			});
		}
	}

	@Override
	public final void handleComplete() {
	}

	@Override
	public final void handleError(RequestError error) {
	}
}
