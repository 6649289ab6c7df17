/*
 * Clears the account activity's paused flag and then closes the activity, reaching it through the
 * stored handler.
 */
package com.weltetia.app.reader.activity;

final class FinishAccountRunnable implements Runnable {
    final AccountHandler handler;

    FinishAccountRunnable(final AccountHandler handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        this.handler.activity.paused = false;
        this.handler.activity.finish();
    }
}
