/*
 * Wraps the launch of a fixed Intent from JDMyDetail4OrderActivity in a Runnable, so that it can
 * be queued or delayed like any other task.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
    final JDMyDetail4OrderActivity activity;
    final Intent intent;

    StartActivityRunnable(JDMyDetail4OrderActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.startActivity(this.intent);
    }
}
