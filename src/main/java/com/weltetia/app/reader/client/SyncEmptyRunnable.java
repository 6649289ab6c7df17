/*
 * Failure action that SyncCallback gives the login prompt; its run method does nothing.
 */
package com.weltetia.app.reader.client;

final class SyncEmptyRunnable
  implements Runnable
{
  final SyncCallback parent;

  SyncEmptyRunnable(SyncCallback paramSyncCallback)
  {
    this.parent = paramSyncCallback;
  }

  @Override
  public final void run()
  {
  }
}
