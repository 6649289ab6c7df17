/*
 * Does nothing when run; posted to the UI thread on cancel when there is no onCancelTask.
 */
package com.weltetia.app.reader.util;

final class NoopRunnable implements Runnable {
    final RetryHandlerBase owner;

    NoopRunnable(RetryHandlerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
    }
}
