/*
 * Waits 800 ms, then starts auto scroll if the view is unlocked; otherwise it waits another
 * second, checks once more, and resets auto scroll if still locked.
 */
package com.weltetia.app.reader.localreading;

final class DelayedRedrawTask
  implements Runnable
{
  final PageView view;

  DelayedRedrawTask(PageView paramPageView)
  {
    view = paramPageView;
  }

  public final void run()
  {
    try
    {
      // This blocks the running thread for up to 1.8 seconds; an interruption only prints its
      // trace.
      Thread.sleep(800L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    if (!view.locked)
    {
      view.startAutoScroll();
      return;
    }
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    if (!view.locked)
    {
      view.startAutoScroll();
      return;
    }
    view.resetAutoScroll();
  }
}
