/*
 * Watches content changes and refreshes the special-column screen's priceMap by reloading the book
 * map on each change.
 */
package com.weltetia.app.reader.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.reader.model.BookItem3;

final class SpecialColumnObserver extends ContentObserver
{
    final JDSpecialColumnActivity activity;

    SpecialColumnObserver(JDSpecialColumnActivity jdspecialcolumnactivity, Handler handler)
    {
        super(handler);
        activity = jdspecialcolumnactivity;
    }

    @Override
    public final void onChange(boolean flag)
    {
        // The loader is the same BookItem3.loadBookMap used by the purchased-ebook observer, and
        // the whole map is replaced.
        activity.priceMap = BookItem3.loadBookMap();
    }
}
