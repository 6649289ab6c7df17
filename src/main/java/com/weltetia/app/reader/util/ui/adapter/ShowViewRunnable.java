/*
 * Makes LocalBookList's progress layout visible again. HideViewRunnable sets it back to GONE.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final LocalBookList owner;

    ShowViewRunnable(LocalBookList owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.progressLayout.setVisibility(View.VISIBLE);
    }
}
