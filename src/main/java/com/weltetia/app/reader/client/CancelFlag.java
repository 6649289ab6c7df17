/*
 * Mutable cancel switch that DownloadTask.isCancelled checks alongside the task's own cancel
 * request.
 */
package com.weltetia.app.reader.client;

public final class CancelFlag
{
  public boolean cancelled = false;
}
