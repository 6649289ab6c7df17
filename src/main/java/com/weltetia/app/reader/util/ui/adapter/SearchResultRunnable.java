package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.util.MyActivity;

/**
 * Updates the title and result info from the owner's bookInfo. activity2 must be both a MyActivity
 * and a SearchResultActivity, or the casts throw.
 */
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
    ((MyActivity)this.owner.activity2).setTitleText(BookInfoAdapter.access$1100(this.owner, this.owner.bookInfo.totalCount));
    ((SearchResultActivity)this.owner.activity2).showResultInfo(this.owner.bookInfo.totalCount, this.owner.displayMode);
  }
}
