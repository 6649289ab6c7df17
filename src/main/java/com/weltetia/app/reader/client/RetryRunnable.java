/*
 * Run through runOnUi after status code 107. It asks the activity for a login, with
 * RetryDownloadRunnable as the action and no failure action.
 */
package com.weltetia.app.reader.client;

final class RetryRunnable
  implements Runnable
{
  final DownloadCallback callback;

  RetryRunnable(DownloadCallback paramDownloadCallback)
  {
    this.callback = paramDownloadCallback;
  }

  @Override
  public final void run()
  {
    RetryDownloadRunnable localRetryDownloadRunnable = new RetryDownloadRunnable(this);
    this.callback.activity.requireLoginWithFailure(localRetryDownloadRunnable, null);
  }
}
