package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.util.MyActivity;

/**
 * Sets the title from the result count in bookInfo.offset; activity2 must be a MyActivity or the
 * cast throws.
 */
final class TitleUpdateRunnable
  implements Runnable
{
  final BookInfoAdapter owner;

  TitleUpdateRunnable(BookInfoAdapter paramBookInfoAdapter)
  {
    this.owner = paramBookInfoAdapter;
  }

  @Override
  public final void run()
  {
    ((MyActivity)this.owner.activity2).setTitleText(BookInfoAdapter.getResultCountText(this.owner, this.owner.bookInfo.offset));
  }
}
