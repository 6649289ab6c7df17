/*
 * Runnable that sleeps 300 ms on its thread and then calls MyApplication.exitApp. An interrupted
 * or failed sleep is swallowed, and the exit call still happens.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.MyApplication;

final class DelayedAppInitTask
  implements Runnable
{
  final JDMyLocalResActivity activity;

  DelayedAppInitTask(JDMyLocalResActivity paramJDMyLocalResActivity)
  {
    this.activity = paramJDMyLocalResActivity;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(300L);
    }
    catch (Exception localException)
    {
    }
    MyApplication.exitApp();
  }
}
