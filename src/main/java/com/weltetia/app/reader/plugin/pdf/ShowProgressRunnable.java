/*
 * Posted 200 ms after a page render starts; it shows the spinner unless the finished render has
 * already removed and cleared it.
 */
package com.weltetia.app.reader.plugin.pdf;

final class ShowProgressRunnable
implements Runnable {

	final PageRenderTask task;

	public final void run()
	{
		if (task.pageView.busyIndicator != null)
		{
			task.pageView.busyIndicator.setVisibility(0);
		}
	}

	ShowProgressRunnable(PageRenderTask pagerendertask)
	{
		super();
		task = pagerendertask;
	}
}
