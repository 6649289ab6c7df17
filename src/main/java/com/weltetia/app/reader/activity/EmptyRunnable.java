/*
 * A Runnable tied to the account activity whose run does nothing.
 */
package com.weltetia.app.reader.activity;

final class EmptyRunnable implements Runnable {
    final JDMyAccountActivity activity;

    EmptyRunnable(final JDMyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {

    }
}
