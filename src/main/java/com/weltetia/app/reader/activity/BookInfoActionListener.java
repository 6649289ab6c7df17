package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.share.ShareHelper;
import com.weltetia.app.reader.util.ui.view.ShopMenuListener;

/**
 * The first item passes the book id as a string to collectBook, and the second shares the book.
 * Both read activity.book at click time.
 */
final class BookInfoActionListener
  implements ShopMenuListener
{
  final BookInforActivity activity;
  
  BookInfoActionListener(BookInforActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFirstItemClick()
  {
    if (this.activity.book == null)
      return;
    this.activity.collectBook(String.valueOf(this.activity.book.bookId));
  }
  
  @Override
  public final void onSecondItemClick()
  {
    ShareHelper.shareBook(this.activity, this.activity.book);
  }
}
