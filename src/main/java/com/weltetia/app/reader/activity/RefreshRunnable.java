/*
 * Asks JDMyDetail4OrderActivity to require a login, passing an EmptyRunnable2 so that no follow-up
 * action runs afterwards.
 */
package com.weltetia.app.reader.activity;

final class RefreshRunnable implements Runnable {
    final JDMyDetail4OrderActivity activity;

    RefreshRunnable(JDMyDetail4OrderActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        activity.requireLogin(new EmptyRunnable2(this));
    }
}
