package com.weltetia.app.reader.util.ui.adapter;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.reader.data.db.BookshelfDao;

final class BookCountObserver extends ContentObserver
{
  final LocalBookList owner;

  BookCountObserver(LocalBookList paramLocalBookList, Handler paramHandler)
  {
    super(paramHandler);
    this.owner = paramLocalBookList;
  }

  @Override
  public final boolean deliverSelfNotifications()
  {
    return super.deliverSelfNotifications();
  }

  // Reloads the list when the stored book count no longer matches the shown items
  @Override
  public final void onChange(boolean paramBoolean)
  {
    // Reloads only on a count mismatch, so changes that keep the number of books the same do not
    // refresh the list.
    if (BookshelfDao.getBookCount() != this.owner.items.size())
      this.owner.y();
  }
}
