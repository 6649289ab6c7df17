package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

/**
 * Retrying after a network error reloads from page 1.
 */
final class RefreshClickListener implements View.OnClickListener {
    final ShowErrorNoticeRunnable parent;

    RefreshClickListener(ShowErrorNoticeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        this.parent.page.reload();
    }
}
