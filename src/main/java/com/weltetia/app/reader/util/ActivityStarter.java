/*
 * Runnable that starts the stored intent from the stored activity when it runs;
 * SchemeActionHandler posts one through runOnUi to open RecommendActivity.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

final class ActivityStarter implements Runnable {
	final SchemeActionHandler parent;
	final MyActivity activity;
	final Intent intent;

	ActivityStarter(SchemeActionHandler parent, MyActivity activity,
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
