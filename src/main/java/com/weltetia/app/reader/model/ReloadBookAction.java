/*
 * Restarts the original download by calling task.startDownload on the callback's task with the
 * same activity.
 */
package com.weltetia.app.reader.model;

final class ReloadBookAction implements Runnable {

	final ErrorRetryAction parent;

	ReloadBookAction(ErrorRetryAction parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.task.startDownload(parent.parent.activity);
	}
}
