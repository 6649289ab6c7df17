/*
 * Posted by DownloadCallback after a book is saved. It notifies the activity if it is a
 * DownloadListener and starts DownloadService for the book. When auto start is set, it also opens
 * JDMyLocalResActivity and finishes the activity.
 */
package com.weltetia.app.reader.client;

import android.content.Intent;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem3;

final class StartServiceRunnable
  implements Runnable
{
  final DownloadCallback callback;
  final BookItem3 localBook;

  StartServiceRunnable(DownloadCallback paramDownloadCallback, BookItem3 paramLocalBook)
  {
    this.callback = paramDownloadCallback;
    this.localBook = paramLocalBook;
  }

  @Override
  public final void run()
  {
    if ((this.callback.activity instanceof DownloadListener))
      ((DownloadListener)this.callback.activity).onBookReady(this.callback.bookInfo);
    Intent localIntent = new Intent(this.callback.activity, DownloadService.class);
    // The service receives the book id under "key" and the silent flag under "key2".
    localIntent.putExtra("key", this.localBook.bookId);
    localIntent.putExtra("key2", this.callback.silent);
    this.callback.activity.startService(localIntent);
    if (this.callback.autoStart)
    {
      // Entry type 1 opens the screen with fixed flags and the HOME category; both branches select
      // the "全部" category first.
      if (this.callback.entryType == 1)
      {
        BookCategory.setCurrentCategory("全部");
        Intent localIntent2 = new Intent(this.callback.activity, JDMyLocalResActivity.class).setFlags(339738624).addCategory("android.intent.category.HOME");
        this.callback.activity.startActivity(localIntent2);
        this.callback.activity.finish();
      }
      else
      {
        BookCategory.setCurrentCategory("全部");
        Intent localIntent1 = new Intent(this.callback.activity, JDMyLocalResActivity.class);
        this.callback.activity.startActivity(localIntent1);
        this.callback.activity.finish();
      }
    }
  }
}
