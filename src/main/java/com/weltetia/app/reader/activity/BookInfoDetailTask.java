/*
 * Sets BookInforActivity's read, download and action buttons from the status that
 * DownloadUtil.getBookStatus returns for one book. Status 2 goes to setReadButton and status 1 to
 * setDownloadingState. Any other value calls updateButtons with both flags true.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.model.BookItem3;

final class BookInfoDetailTask implements Runnable
{
	final BookInforActivity activity;
	final BookItem3 bookItem;

	BookInfoDetailTask(BookInforActivity paramBookInforActivity, BookItem3 paramBookItem3)
	{
		this.activity = paramBookInforActivity;
		this.bookItem = paramBookItem3;
	}

	@Override
	public final void run()
	{
		int i = DownloadUtil.getBookStatus(this.bookItem);
		if (i == 2)
		{
			// An "online_book" source passes false and also calls updateButtons with both flags
			// false. Any other source passes true and leaves the other buttons untouched.
			if (!this.bookItem.source.equals("online_book"))
			{
				this.activity.setReadButton(this.bookItem, true);
			}
			else
			{
				this.activity.setReadButton(this.bookItem, false);
				this.activity.updateButtons(this.activity.book, false, false);
			}
		}
		else if (i == 1)
		{
			if (!this.bookItem.source.equals("online_book"))
			{
				this.activity.setDownloadingState(this.bookItem, true);
			}
			else
			{
				this.activity.setDownloadingState(this.bookItem, false);
				this.activity.updateButtons(this.activity.book, false, false);
			}
		}
		else
		{
			this.activity.updateButtons(this.activity.book, true, true);
		}
	}

}
