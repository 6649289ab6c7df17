/*
 * Cancel callback of the login prompt from RetryLoginRunnable; ends preparation of the owning
 * callback's activity via BookOpener.
 */
package com.weltetia.app.reader.action;

final class LoginCancelRunnable
	implements Runnable
{
	LoginCancelRunnable(RetryLoginRunnable retryloginrunnable)
	{
		parent = retryloginrunnable;
	}

	public final void run()
	{
		com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(parent.owner.activity);
	}

	final RetryLoginRunnable parent;
}
