/*
 * Posted to the UI thread to show the search result count, bookInfo.offset, as the screen title
 * and tab title.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.util.MyActivity;

final class SearchResultRunnable
  implements Runnable
{
  SearchResultRunnable(BookInfoAdapter paramBookInfoAdapter)
  {
    this.owner = paramBookInfoAdapter;
  }

  final BookInfoAdapter owner;

  @Override
  public final void run()
  {
    ((MyActivity)this.owner.activity2).setTitleText(BookInfoAdapter.getResultCountText(this.owner, this.owner.bookInfo.offset));
    ((SearchResultActivity)this.owner.activity2).updateTabTitle(this.owner.bookInfo.offset, this.owner.displayMode);
  }
}
