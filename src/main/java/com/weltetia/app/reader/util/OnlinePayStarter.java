/*
 * Runnable posted by OnlinePayLauncher that starts the prepared OnlinePayActivity intent from the
 * current activity on the UI thread.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

final class OnlinePayStarter implements Runnable {
	final OnlinePayLauncher parent;
	final MyActivity activity;
	final Intent intent;

	OnlinePayStarter(OnlinePayLauncher parent, MyActivity activity,
			Intent intent) {
		this.parent = parent;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		activity.startActivity(intent);
	}
}
