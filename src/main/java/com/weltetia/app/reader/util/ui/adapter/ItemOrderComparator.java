/*
 * Comparator for LocalBookList that orders books by lastReadTime, largest value first. For
 * example, 300 against 100 returns -1, so the book read at 300 sorts first; equal times return 0.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.model.BookItem3;

import java.util.Comparator;

final class ItemOrderComparator
  implements Comparator
{
  final LocalBookList owner;

  ItemOrderComparator(LocalBookList paramLocalBookList)
  {
    this.owner = paramLocalBookList;
  }

  // Sorts by sortTime, newest first
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    BookItem3 localBookItem31 = (BookItem3)paramObject1;
    BookItem3 localBookItem32 = (BookItem3)paramObject2;
    return localBookItem31.lastReadTime < localBookItem32.lastReadTime ? 1 : localBookItem31.lastReadTime == localBookItem32.lastReadTime ? 0 : -1;
  }
}
