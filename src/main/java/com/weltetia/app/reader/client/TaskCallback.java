/*
 * Receives updates on a DownloadTask and its byte progress as downloaded and total counts.
 */
package com.weltetia.app.reader.client;

public abstract class TaskCallback {
    public abstract void onTaskUpdate(DownloadTask task);
    public abstract void onProgress(long downloaded, long total);
}
