/*
 * Asks the account activity, reached through the stored handler, to fetch the account data again.
 */
package com.weltetia.app.reader.activity;

final class RefreshAccountRunnable implements Runnable {
    final AccountHandler handler;

    RefreshAccountRunnable(final AccountHandler handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        this.handler.activity.fetchAccount();
    }
}
