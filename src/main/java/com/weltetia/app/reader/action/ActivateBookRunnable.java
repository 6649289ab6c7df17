/*
 * Re-requests the owning callback's book through BookOpener, passing that callback's activity,
 * book and listener.
 */
package com.weltetia.app.reader.action;

final class ActivateBookRunnable
	implements Runnable
{
	ActivateBookRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		BookOpener.requestBook(owner.activity, owner.book, owner.listener);
	}

	final GoToReadOnlineCallback owner;
}
