/*
 * Failure callback for LoadTask. It does nothing, so a failed load has no effect here.
 */
package com.weltetia.app.reader.action;

final class NoopRunnable implements Runnable {
    final LoadTask parent;
    NoopRunnable(LoadTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // noop
    }
}
