/*
 * Keeps the shared state of one download (url, file name, byte offset, totals, status and the live
 * connection) and implements most of DownloadTaskApi as plain field accessors. It leaves
 * getStorage, retry, isRunning and isPaused to subclasses. The only method with logic is cancel.
 * It sets the flag, stops the connection and its request, and moves a downloading or waiting task
 * to paused. It then calls DownloadService.cancelTask, drains the response and closes the stream.
 * The next field lets tasks be chained, and copyFrom carries that link along with the queue state.
 */
package com.weltetia.app.reader.client;

import java.io.InputStream;

import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.ImageTask;

import org.apache.http.HttpResponse;

public abstract class AbstractDownloadTask extends ImageTask
  implements DownloadTaskApi
{
  public long bytesRead = 0L;
  public int totalSize;
  public String fileName;
  public long lastUpdateTime;
  public String url;
  protected long offset;
  public int status;
  /**
   * Set by cancel, cleared by resume and reported by isCancelled.
   */
  protected boolean cancelled;
  protected long totalBytes;
  public int fileType;
  public AbstractDownloadTask next;
  private int errorCode;
  /**
   * The current transfer, set through setConnection; cancel stops it and releases its request,
   * response and stream when each is non-null.
   */
  public DownloadTask connection;

  @Override
  public final void cancel()
  {
    // The flag is set first, so isCancelled is already true while the connection is being stopped
    // below.
    this.cancelled = true;
    if (this.connection != null)
    {
      this.connection.cancel();
      // The request is aborted only when it exists and has not been aborted already.
      if ((this.connection.request != null) && (!this.connection.request.isAborted()))
        this.connection.request.abort();
    }
    // Only a downloading or waiting task becomes paused; any other status is kept as it is.
    if ((this.status == BookItem3.STATE_DOWNLOADING) || (this.status == BookItem3.STATE_WAITING))
      this.status = BookItem3.STATE_PAUSED;
    DownloadService.cancelTask(this);
    this.lastUpdateTime = System.currentTimeMillis();
    isRunning();
    if (this.connection != null)
    {
      // After the service call, the response entity is drained and the input stream is closed.
      // Exceptions in either step are only printed, so neither step makes cancel throw.
      HttpResponse localHttpResponse = this.connection.response;
      if (localHttpResponse != null)
      {
        try
        {
          localHttpResponse.getEntity().consumeContent();
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
      InputStream localInputStream = this.connection.stream;
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
    }
  }

  /**
   * Copies file type, offset, status, total bytes, url and the next link. fileName, totalSize,
   * bytesRead, lastUpdateTime, connection and the cancel flag keep this task's own values.
   */
  public final void copyFrom(AbstractDownloadTask paramAbstractDownloadTask)
  {
    this.fileType = paramAbstractDownloadTask.fileType;
    this.offset = paramAbstractDownloadTask.offset;
    this.status = paramAbstractDownloadTask.status;
    this.totalBytes = paramAbstractDownloadTask.totalBytes;
    this.url = paramAbstractDownloadTask.url;
    this.next = paramAbstractDownloadTask.next;
  }

  @Override
  public String getUrl()
  {
    return this.url;
  }

  /**
   * Image cache key of a task without a cover (fonts): its download url. Books override it.
   */
  @Override
  public String computeKey()
  {
    return this.url;
  }

  @Override
  public final String getFileName()
  {
    return this.fileName;
  }

  public final void setFileName(String paramString)
  {
    this.fileName = paramString;
  }

  @Override
  public final long getOffset()
  {
    return this.offset;
  }

  @Override
  public final void setOffset(long paramLong)
  {
    this.offset = paramLong;
  }

  @Override
  public final int getStatus()
  {
    return this.status;
  }

  @Override
  public final void setStatus(int paramInt)
  {
    this.status = paramInt;
  }

  @Override
  public final int getFileType()
  {
    return this.fileType;
  }

  @Override
  public final void setConnection(DownloadTask paramDownloadTask)
  {
    this.connection = paramDownloadTask;
  }

  @Override
  public final void setLastUpdateTime(long paramLong)
  {
    this.lastUpdateTime = paramLong;
  }

  @Override
  public final void setTotalBytes(long paramLong)
  {
    this.totalBytes = paramLong;
  }

  @Override
  public final long getTotalBytes()
  {
    return this.totalBytes;
  }

  /**
   * Clears only the cancel flag; status and connection are left untouched.
   */
  public final void resume()
  {
    this.cancelled = false;
  }

  @Override
  public final boolean isCancelled()
  {
    return this.cancelled;
  }

  /**
   * Returns the int totalSize field widened to long; this is separate from totalBytes, which
   * setTotalBytes writes.
   */
  @Override
  public long getTotalSize()
  {
    return this.totalSize;
  }

  @Override
  public final void setRetrying(boolean paramBoolean)
  {
  }

  @Override
  public int getErrorCode()
  {
    return this.errorCode;
  }
}
