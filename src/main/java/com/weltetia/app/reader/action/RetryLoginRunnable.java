/*
 * Asks the owner's activity for a login, passing three callbacks that repeat the download request
 * on success and end preparation on cancel or failure.
 */
package com.weltetia.app.reader.action;

final class RetryLoginRunnable
	implements Runnable
{
	RetryLoginRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		Runnable runnable = new LoginSuccessRunnable2(this);
		Runnable runnable1 = new LoginCancelRunnable(this);
		Runnable runnable2 = new LoginFailRunnable(this);
		owner.activity.requireLoginWithCallbacks(runnable, runnable1, runnable2);
	}

	final GoToReadOnlineCallback owner;
}
