/*
 * Watches content changes and, on each one, reloads the purchased-ebook screen's book map from
 * BookItem3.loadBookMap, ignoring the self-change flag.
 */
package com.weltetia.app.reader.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.reader.model.BookItem3;

final class PurchasedEBookObserver extends ContentObserver
{
    final JDMyPurchasedEBookActivity activity;

    PurchasedEBookObserver(JDMyPurchasedEBookActivity jdmypurchasedebookactivity, Handler handler)
    {
        super(handler);
        activity = jdmypurchasedebookactivity;
    }

    @Override
    public final void onChange(boolean flag)
    {
        // The whole map is replaced rather than updated in place.
        activity.bookMap = BookItem3.loadBookMap();
    }
}
