/*
 * Click listener that opens the BookItem3 it was built with, passing the activity, null and true
 * to openBook. It ignores whatever book the activity shows at click time.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.model.BookItem3;

final class BookInfoFreeReadClickListener
  implements View.OnClickListener
{
  final BookInforActivity activity;
  final BookItem3 bookItem;
  
  BookInfoFreeReadClickListener(BookInforActivity paramBookInforActivity, BookItem3 paramBookItem3)
  {
    this.activity = paramBookInforActivity;
    this.bookItem = paramBookItem3;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.bookItem.openBook(this.activity, null, true);
  }
}
