/*
 * RetryRunnable passes this to requireLoginWithFailure. Running it repeats
 * downloadBookWithCallback with the callback's stored arguments but no record.
 */
package com.weltetia.app.reader.client;

final class RetryDownloadRunnable
  implements Runnable
{
  final RetryRunnable parent;

  RetryDownloadRunnable(RetryRunnable paramRetryRunnable)
  {
    this.parent = paramRetryRunnable;
  }

  @Override
  public final void run()
  {
    BookDownloadHelper.downloadBookWithCallback(this.parent.callback.activity, this.parent.callback.bookInfo, null, this.parent.callback.autoStart, this.parent.callback.sourcePage, this.parent.callback.entryType, this.parent.callback.silent);
  }
}
