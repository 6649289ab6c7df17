/*
 * Success action of SyncCallback's login prompt. It repeats checkLoginAndSync with the same
 * activity, book id and both actions.
 */
package com.weltetia.app.reader.client;

final class SyncRunnable
  implements Runnable
{
  final SyncCallback parent;

  SyncRunnable(SyncCallback paramSyncCallback)
  {
    this.parent = paramSyncCallback;
  }

  @Override
  public final void run()
  {
    BookDownloadHelper.checkLoginAndSync(this.parent.activity, this.parent.bookId, this.parent.onSuccess, this.parent.onFailure);
  }
}
