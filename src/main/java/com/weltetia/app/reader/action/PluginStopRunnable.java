/*
 * Cancels the held DownloadController first, then passes the stored activity to
 * BookOpener.finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.plugin.DownloadController;
import com.weltetia.app.reader.util.MyActivity;

final class PluginStopRunnable implements Runnable {
	final DownloadController plugin;
	final MyActivity activity;
	
	PluginStopRunnable(DownloadController plugin, MyActivity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public final void run() {
		plugin.cancel();
		BookOpener.finishPrepareActivity(activity);
	}
}
