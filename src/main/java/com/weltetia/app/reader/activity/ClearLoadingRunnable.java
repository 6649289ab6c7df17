/*
 * Clears the account activity's paused flag, reaching the activity through the stored
 * AccountHandler.
 */
package com.weltetia.app.reader.activity;

final class ClearLoadingRunnable implements Runnable {
    final AccountHandler handler;

    ClearLoadingRunnable(final AccountHandler handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        this.handler.activity.paused = false;
    }
}
