/*
 * Click listener that ignores the clicked view and calls BookOpener.loadBookshelf with the
 * BookInforActivity, so every click does the same thing.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.action.BookOpener;

final class BookInfoOpenClickListener
  implements View.OnClickListener
{
  final BookInforActivity activity;
  
  BookInfoOpenClickListener(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    BookOpener.loadBookshelf(this.activity);
  }
}
