/*
 * BindCardCallback posts this Runnable after a successful bind. It reloads the activity's list
 * controller by casting it to PagedBookListView.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

final class BindSuccessRefreshTask
  implements Runnable
{
  final BindCardCallback parent;

  BindSuccessRefreshTask(BindCardCallback paramBindCardCallback)
  {
    this.parent = paramBindCardCallback;
  }

  /**
   * listController must be a PagedBookListView, or the cast throws.
   */
  public final void run()
  {
    ((PagedBookListView)this.parent.activity.listController).reload();
  }
}
