/*
 * Positive action of the add-to-list prompt: re-requests the owner's book via BookOpener with its
 * activity and listener.
 */
package com.weltetia.app.reader.action;

final class AddToReadListRunnable
	implements Runnable
{
	AddToReadListRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		BookOpener.requestBook(owner.activity, owner.book, owner.listener);
	}

	final GoToReadOnlineCallback owner;
}
