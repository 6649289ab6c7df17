/*
 * Hides LocalBookList's progress layout with GONE, so it takes no space. ShowViewRunnable shows it
 * again.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final LocalBookList owner;

    HideViewRunnable(LocalBookList owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.progressLayout.setVisibility(View.GONE);
    }
}
