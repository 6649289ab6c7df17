/*
 * Runnable that starts the stored intent from the stored activity when it runs, so a caller can
 * post the launch to another thread.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

final class IntentStarter implements Runnable {
	final MyActivity activity;
	final Intent intent;

	IntentStarter(MyActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		activity.startActivity(intent);
	}
}
