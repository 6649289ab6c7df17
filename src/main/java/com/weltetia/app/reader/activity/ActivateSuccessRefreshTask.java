package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

final class ActivateSuccessRefreshTask
  implements Runnable
{
  final ActivateCardCallback parent;

  ActivateSuccessRefreshTask(ActivateCardCallback paramActivateCardCallback)
  {
    this.parent = paramActivateCardCallback;
  }

  /**
   * listController must be a PagedBookListView when this runs, or the cast throws.
   */
  public final void run()
  {
    ((PagedBookListView)this.parent.activity.listController).reload();
  }
}
