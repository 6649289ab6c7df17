/*
 * Run on the UI thread on each first show, it swaps the container's progress bar for a newly
 * created one, centred by the shared layout params.
 */
package com.weltetia.app.reader.util;

import android.widget.ProgressBar;

final class ProgressRefresher implements Runnable {
    final ModalProgress modal;

    ProgressRefresher(ModalProgress modal) {
        this.modal = modal;
    }

    public final void run() {
        this.modal.modalContainer.removeView(this.modal.progressBar);
        this.modal.progressBar = new ProgressBar(this.modal.activity);
        this.modal.modalContainer.addView(this.modal.progressBar, this.modal.layoutParams);
    }
}
