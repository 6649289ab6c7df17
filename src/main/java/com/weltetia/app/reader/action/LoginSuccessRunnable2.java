/*
 * Success callback of the login prompt: repeats the download request with the original book,
 * activity, listener and batch flag from the owning callback.
 */
package com.weltetia.app.reader.action;

final class LoginSuccessRunnable2
	implements Runnable
{
	LoginSuccessRunnable2(RetryLoginRunnable retryloginrunnable)
	{
		parent = retryloginrunnable;
	}

	public final void run()
	{
		com.weltetia.app.reader.action.BookOpener.requestBookDownload(parent.owner.book, parent.owner.activity, parent.owner.listener, parent.owner.batchActivate);
	}

	final RetryLoginRunnable parent;
}
