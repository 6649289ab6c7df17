/*
 * Operations on a download task: reading and setting position, totals, status, timing and
 * connection, plus cancel, retry and state queries. AbstractDownloadTask implements every
 * operation except getStorage, retry, isRunning and isPaused.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.util.FileStorage;

public abstract interface DownloadTaskApi
{
  public abstract void cancel();

  public abstract long getOffset();

  public abstract int getStatus();

  public abstract FileStorage getStorage();

  public abstract String getUrl();

  public abstract void setConnection(DownloadTask paramDownloadTask);

  public abstract void setLastUpdateTime(long paramLong);

  public abstract void setOffset(long paramLong);

  public abstract void setRetrying(boolean paramBoolean);

  public abstract void setStatus(int paramInt);

  public abstract void setTotalBytes(long paramLong);

  public abstract long getTotalBytes();

  public abstract long getTotalSize();

  public abstract int getErrorCode();

  public abstract String getFileName();

  public abstract void retry();

  public abstract int getFileType();

  public abstract boolean isCancelled();

  public abstract boolean isRunning();

  public abstract boolean isPaused();
}
