/*
 * Cancels the work of the wrapped DownloadController when run.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.plugin.DownloadController;

final class PluginStartRunnable
	implements Runnable
{
	PluginStartRunnable(DownloadController downloadcontroller)
	{
		plugin = downloadcontroller;
	}

	public final void run()
	{
		plugin.cancel();
	}

	final DownloadController plugin;
}
