/*
 * Walks the given books and updates each one still in STATE_INITIAL. It sets canDownload when the
 * options allow it, stamps the current time as last-read time, then saves and refreshes the book
 * and reloads the current tab's list. Afterwards tab 10 opens the purchased-books screen with no
 * extra, tab 11 opens it with "tabId" 1, and any other tab opens nothing.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;

import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.OrderBookList;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;

import java.util.ArrayList;
import java.util.Iterator;

final class PurchasedSyncTask
  implements Runnable
{
  final JDMyLocalResActivity activity;
  final ArrayList books;
  final OrderBookList options;
  final int tab;

  PurchasedSyncTask(JDMyLocalResActivity paramJDMyLocalResActivity, ArrayList paramArrayList, OrderBookList paramOrderBookList, int paramInt)
  {
    this.activity = paramJDMyLocalResActivity;
    this.books = paramArrayList;
    this.options = paramOrderBookList;
    this.tab = paramInt;
  }

  public final void run()
  {
    Iterator localIterator = this.books.iterator();
	
	 while (localIterator.hasNext())
	      {
	        BookItem3 localBookItem3 = (BookItem3)localIterator.next();
	        // Books in any other state are skipped. For each matching book, the current tab item
	        // must be a LocalBookList or the cast throws, and both reloads run once per match
	        // rather than once overall.
	        if (localBookItem3.status == BookItem3.STATE_INITIAL)
	        {
	          // canDownload is only ever set to true here, so a false option leaves the book's
	          // existing flag as it was.
	          if (this.options.canDownload)
	            localBookItem3.canDownload = true;
	          localBookItem3.lastReadTime = System.currentTimeMillis();
	          localBookItem3.save();
	          localBookItem3.refresh();
	          ((LocalBookList)this.activity.tabGroup.getCurrentItem()).reloadBooks(3, false);
	          ((LocalBookList)this.activity.tabGroup.getCurrentItem()).reload();
	        }
      }
    if (this.tab == 10)
    {
      this.activity.startActivity(new Intent(this.activity, JDMyPurchasedEBookActivity.class));
    }
    else if (this.tab == 11)
    {
      Intent localIntent = new Intent(this.activity, JDMyPurchasedEBookActivity.class);
      localIntent.putExtra("tabId", 1);
      this.activity.startActivity(localIntent);
    }
  }
}
