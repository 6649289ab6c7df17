/*
 * Does nothing when run; PostRunnable posts it to the UI thread.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class EmptyRunnable
  implements Runnable
{
  EmptyRunnable(PostRunnable paramPostRunnable)
  {
    this.parent = paramPostRunnable;
  }

  final PostRunnable parent;

  @Override
  public final void run()
  {
  }
}
