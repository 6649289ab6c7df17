/*
 * Closes the account activity held by the ShowDialogRunnable that posts this runnable through
 * runOnUi.
 */
package com.weltetia.app.reader.activity;

final class FinishRunnable implements Runnable {
    final ShowDialogRunnable task;

    FinishRunnable(final ShowDialogRunnable task) {
        super();
        this.task = task;
    }

    public final void run() {
        this.task.activity.finish();
    }
}
