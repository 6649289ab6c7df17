/*
 * Starts a book download when the download image of an order row is clicked. It first converts the
 * clicked view's OrderEntry tag into a Book.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.OrderEntry;

final class DownloadClickListener implements View.OnClickListener {
    final JDMyDetail4OrderActivity activity;

    DownloadClickListener(JDMyDetail4OrderActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        OrderEntry tag = (OrderEntry) v.getTag();
        // A click on another view, or on a view without a tag, does nothing. A tag of another type
        // makes the cast above throw.
        if (tag != null && v.getId() == R.id.imagedownload) {
            Book book = Book.fromOrderEntry(tag);
            BookDownloadHelper.downloadBook(this.activity, book, false, "buyed_book", 0);
        }
    }

}
