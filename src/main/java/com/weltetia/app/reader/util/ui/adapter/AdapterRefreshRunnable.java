/*
 * Runnable that tells the owning LocalBookList's adapter its data changed; post it so the redraw
 * runs on the UI thread.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class AdapterRefreshRunnable
  implements Runnable
{
  final LocalBookList owner;

  AdapterRefreshRunnable(LocalBookList paramLocalBookList)
  {
    this.owner = paramLocalBookList;
  }

  @Override
  public final void run()
  {
    this.owner.adapter.notifyDataSetChanged();
  }
}
