/*
 * Counts push calls on a manager with no request, so that unwind sends one handleResult per push,
 * hides the activity's progress and brings depth back to zero.
 */
package com.weltetia.app.reader.util;

public final class ActivityStateTracker {
	private ActivityStateManager stateManager;
	private int depth;

	public ActivityStateTracker(MyActivity activity) {
		stateManager = new ActivityStateManager(null, activity);
	}

	public final void push() {
		stateManager.handleComplete();
		depth += 1;
	}

	public final void unwind() {
		while (true) {
			if (depth <= 0)
				return;
			stateManager.handleResult((RequestResult) null);
			depth -= 1;
		}
	}
}
