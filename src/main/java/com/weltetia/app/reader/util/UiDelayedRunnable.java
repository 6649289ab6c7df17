/*
 * Wraps a delayed task so that, when the delay ends, the task runs only if its activity still
 * lives.
 */
package com.weltetia.app.reader.util;

/**
 * Runs a task posted with MyActivity.runOnUiDelayed, unless the activity was destroyed before the
 * delay ran out.
 */
final class UiDelayedRunnable implements Runnable {
	private final MyActivity activity;
	private final Runnable task;

	UiDelayedRunnable(MyActivity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		// The flag is read when the delay ends, not when the task is posted, so a screen closed
		// during the wait never gets the task.
		if (!activity.destroyed)
			task.run();
	}
}
