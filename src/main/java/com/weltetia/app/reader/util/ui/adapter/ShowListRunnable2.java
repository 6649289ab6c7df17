/*
 * Shows the list again on the UI thread as HideNoticeRunnable does, but ends by showing the
 * loading footer instead of hiding it; reload uses it while page 1 loads.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ShowListRunnable2 implements Runnable {
    final PagedBookListView page;

    ShowListRunnable2(PagedBookListView p) {
        this.page = p;
    }

    @Override
    public final void run() {
        if (this.page.listView.getParent() != null && this.page.listView.getParent().getParent() != null && this.page.listView.getParent().getParent().equals(this.page.container))
            ((View) this.page.listView.getParent()).setVisibility(View.VISIBLE);
        this.page.listView.setVisibility(View.VISIBLE);
        this.page.container.removeView(this.page.footerView);
        this.page.setFooterVisible(true);
    }
}
