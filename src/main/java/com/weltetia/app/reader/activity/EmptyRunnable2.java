/*
 * A Runnable whose run does nothing; RefreshRunnable passes it to requireLogin.
 */
package com.weltetia.app.reader.activity;

final class EmptyRunnable2 implements Runnable {
    final RefreshRunnable owner;

    EmptyRunnable2(RefreshRunnable owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
