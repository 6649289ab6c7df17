/*
 * Runnable form of BookOpener.finishPrepareActivity. DownloadBookRunnable posts it on the UI
 * thread after a failed key fetch.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.MyActivity;

final class CloseActivityRunnable implements Runnable {
	final MyActivity activity;
	
	CloseActivityRunnable(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BookOpener.finishPrepareActivity(activity);
	}
}
