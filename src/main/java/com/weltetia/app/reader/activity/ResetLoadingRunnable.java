/*
 * Clears the account activity's paused flag and nothing else; like ClearLoadingRunnable, but it
 * holds the activity directly.
 */
package com.weltetia.app.reader.activity;

final class ResetLoadingRunnable implements Runnable {
    final JDMyAccountActivity activity;

    ResetLoadingRunnable(final JDMyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.paused = false;
    }
}
