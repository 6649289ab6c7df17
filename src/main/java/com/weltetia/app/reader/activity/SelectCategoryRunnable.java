/*
 * Applies the category chosen at a list position to JDMyLocalResActivity. Picking a different
 * category changes the title, reloads the current page, clears the search text and records a page
 * view. In every case the title view is refreshed and an OwnerRefreshTask is scheduled 300 ms
 * later.
 */
package com.weltetia.app.reader.activity;

import android.widget.AdapterView;

import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;

final class SelectCategoryRunnable implements Runnable {
    final JDMyLocalResActivity activity;
    final AdapterView listView;
    final int position;

    SelectCategoryRunnable(JDMyLocalResActivity activity, AdapterView listView, int position) {
        this.activity = activity;
        this.listView = listView;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The adapter's item at this position must be a BookCategory, or the cast throws.
        BookCategory category = (BookCategory) this.listView.getAdapter().getItem(this.position);
        // Because names are compared, choosing the current category again skips the reload and the
        // search reset.
        if (!this.activity.title.equals(category.name)) {
            this.activity.title = category.name;
            ((LocalBookList) this.activity.tabGroup.getCurrentItem()).reload();
            this.activity.searchTextView.setText("");
            this.activity.trackPageView();
        }
        this.activity.titleText.setText(this.activity.title);
        this.activity.runOnUiDelayed(new OwnerRefreshTask(this), 300);
    }
}
