/*
 * Action for server code "0": opens or downloads the owner's book through BookOpener with its
 * activity and listener.
 */
package com.weltetia.app.reader.action;

final class ReadOnlineRunnable
	implements Runnable
{
	ReadOnlineRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		BookOpener.openOrDownloadBook(owner.activity, owner.book, owner.listener);
	}

	final GoToReadOnlineCallback owner;
}
