/*
 * Runnable posted by BookInfoFollowCallback for code 3. It calls requireLoginWithFailure with a
 * BookInfoRetryTask, which collects the book, and with null as the second argument.
 */
package com.weltetia.app.reader.activity;

final class BookInfoLoginRetryTask implements Runnable
{
	final BookInfoFollowCallback callback;

	BookInfoLoginRetryTask(BookInfoFollowCallback paramBookInfoFollowCallback)
	{
		this.callback = paramBookInfoFollowCallback;
	}

	@Override
	public final void run()
	{
		BookInfoRetryTask localBookInfoRetryTask = new BookInfoRetryTask(this);
		BookInforActivity localBookInforActivity = this.callback.activity;
		localBookInforActivity.requireLoginWithFailure(localBookInfoRetryTask, null);
	}
}
