/*
 * Click listener for BookInforActivity's bought-book button that starts a download through
 * BookDownloadHelper.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.model.Book;

/**
 * Downloads the bought book, passing toDownloadEntry's result rather than activity.book itself.
 */
final class BookInfoBuyedBookClickListener
  implements View.OnClickListener
{
  final BookInforActivity activity;
  
  BookInfoBuyedBookClickListener(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    BookInforActivity localBookInforActivity = this.activity;
    Book localBook = BookInforActivity.toDownloadEntry(this.activity.book);
    // The activity comes first, then the converted entry; the false flag, the "buyed_book" tag and
    // the 0 are the same on every click.
    BookDownloadHelper.downloadBook(this.activity, localBook, false, "buyed_book", 0);
  }
}
