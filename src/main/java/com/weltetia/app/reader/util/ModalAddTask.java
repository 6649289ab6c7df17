/*
 * Posted to the UI thread by ModalProgress.show to attach the overlay container to the window's
 * decor view.
 */
package com.weltetia.app.reader.util;

import android.view.ViewGroup;

final class ModalAddTask implements Runnable {
    final ModalProgress modal;
    final ViewGroup modalView;
    final ViewGroup parentView;

    ModalAddTask(ModalProgress modal, ViewGroup modalView, ViewGroup parentView) {
        this.modal = modal;
        this.modalView = modalView;
        this.parentView = parentView;
    }

    public final void run() {
        new StringBuilder("state add modal -->> ").append(this.modalView);
        // -1 is MATCH_PARENT, so the overlay fills the whole window and its touch blocker catches
        // every tap.
        this.parentView.addView(this.modalView, new ViewGroup.LayoutParams(-1, -1));
        this.parentView.invalidate();
        MyActivity activity = modal.activity;
    }
}
