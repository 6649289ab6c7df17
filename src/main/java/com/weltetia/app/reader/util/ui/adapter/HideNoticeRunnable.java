/*
 * Returns from a notice to the list on the UI thread: hides the loading footer, shows the list
 * and, if the container is its grandparent, its wrapper, then removes the notice view.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class HideNoticeRunnable implements Runnable {
    final PagedBookListView page;

    HideNoticeRunnable(PagedBookListView p) {
        this.page = p;
    }

    @Override
    public final void run() {
        this.page.setFooterVisible(false);

        if (this.page.listView.getParent() != null && this.page.listView.getParent().getParent() != null && this.page.listView.getParent().getParent().equals(this.page.container)) {
            ((View) this.page.listView.getParent()).setVisibility(View.VISIBLE);
        }

        this.page.listView.setVisibility(View.VISIBLE);

        this.page.container.removeView(this.page.footerView);
    }
}
