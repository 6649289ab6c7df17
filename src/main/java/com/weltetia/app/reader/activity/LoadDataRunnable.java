/*
 * Defers showing the pay dialog of JDMyDetail4OrderActivity, with a stored message, to wherever a
 * Runnable is run.
 */
package com.weltetia.app.reader.activity;

final class LoadDataRunnable implements Runnable {
    final JDMyDetail4OrderActivity activity;
    final String message;

    LoadDataRunnable(JDMyDetail4OrderActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.showPayDialog(this.message);
    }
}
