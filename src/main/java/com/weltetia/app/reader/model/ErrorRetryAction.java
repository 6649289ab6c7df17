/*
 * Posted by BookDownloadCallback for status 107; calls the activity's requireLoginWithFailure with
 * a ReloadBookAction that restarts the same task.
 */
package com.weltetia.app.reader.model;

final class ErrorRetryAction implements Runnable {

	final BookDownloadCallback parent;

	ErrorRetryAction(BookDownloadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		ReloadBookAction reload = new ReloadBookAction(this);
		parent.activity.requireLoginWithFailure(reload, null);
	}
}
