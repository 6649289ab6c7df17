/*
 * Posted to the UI thread by the ModalProgress removal thread to detach the overlay container from
 * the decor view once the hide delay has passed.
 */
package com.weltetia.app.reader.util;

import android.view.ViewGroup;

final class ModalRemoveTask implements Runnable {
    final ModalProgress modal;
    final ViewGroup modalView;
    final ViewGroup parentView;

    ModalRemoveTask(ModalProgress modal, ViewGroup modalView, ViewGroup parentView) {
        this.modal = modal;
        this.modalView = modalView;
        this.parentView = parentView;
    }

    public final void run() {
        new StringBuilder("state remove modal -->> ").append(this.modalView);
        this.parentView.removeView(this.modalView);
        this.parentView.invalidate();
        MyActivity activity = modal.activity;
    }
}
