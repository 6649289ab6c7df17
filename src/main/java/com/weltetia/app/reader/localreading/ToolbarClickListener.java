/*
 * Click handler that calls BookPurchase.fetchBookInfo for the book id held in
 * LocalReadingColors.bookId, passing true and the reading activity.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final BookReadActivity activity;

    ToolbarClickListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BookPurchase.fetchBookInfo(LocalReadingColors.bookId, true, this.activity);
    }
}
