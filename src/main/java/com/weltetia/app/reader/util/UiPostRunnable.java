/*
 * Wraps a task posted to the UI thread together with the activity it belongs to.
 */
package com.weltetia.app.reader.util;

/**
 * Runs a task posted with MyActivity.runOnUi, unless the activity was destroyed meanwhile.
 */
final class UiPostRunnable implements Runnable {
	private final MyActivity activity;
	private final Runnable task;

	UiPostRunnable(MyActivity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		// The destroyed flag is read only when the task comes up, so a screen closed between post
		// and run is left alone.
		if (!activity.destroyed)
			task.run();
	}
}
