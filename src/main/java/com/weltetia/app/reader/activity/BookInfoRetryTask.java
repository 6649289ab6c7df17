/*
 * Runnable used after login in the follow flow. It walks back through the task and callback to
 * BookInforActivity and calls collectBook with the book id as a string.
 */
package com.weltetia.app.reader.activity;

final class BookInfoRetryTask implements Runnable
{
	final BookInfoLoginRetryTask task;

	BookInfoRetryTask(BookInfoLoginRetryTask paramBookInfoLoginRetryTask)
	{
		this.task = paramBookInfoLoginRetryTask;
	}

	@Override
	public final void run()
	{
		BookInforActivity localBookInforActivity = this.task.callback.activity;
		String str = String.valueOf(this.task.callback.activity.book.bookId);
		localBookInforActivity.collectBook(str);
	}
}
