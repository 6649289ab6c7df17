/*
 * Clears the account activity's paused flag and then closes it; same effect as
 * FinishAccountRunnable, but it holds the activity directly.
 */
package com.weltetia.app.reader.activity;

final class ResetAndFinishRunnable implements Runnable {
    final JDMyAccountActivity activity;

    ResetAndFinishRunnable(final JDMyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.paused = false;
        this.activity.finish();
    }
}
