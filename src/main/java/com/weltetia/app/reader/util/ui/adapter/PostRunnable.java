/*
 * Failure action for relogin: it posts an EmptyRunnable to the UI thread, so a failed login
 * changes nothing on screen.
 */
package com.weltetia.app.reader.util.ui.adapter;

 final class PostRunnable
  implements Runnable
{
  PostRunnable(OrderListAdapter paramOrderListAdapter)
  {
    this.owner = paramOrderListAdapter;
  }

  final OrderListAdapter owner;

  @Override
  public final void run()
  {
    this.owner.activity4.runOnUi(new EmptyRunnable(this));
  }
}
