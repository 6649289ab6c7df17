/*
 * Calls nextHandler2 on an HttpLoader, on whichever thread runs it.
 */
package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.util.HttpLoader;

final class TaskRunnable
implements Runnable {

	final HttpLoader task;

	public final void run()
	{
		task.nextHandler2();
	}

	TaskRunnable(HttpLoader httptask)
	{
		super();
		task = httptask;
	}
}
