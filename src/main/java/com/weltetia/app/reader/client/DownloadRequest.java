/*
 * Callback with one method: the download thread passes it each queued task whose state or progress
 * has changed.
 */
package com.weltetia.app.reader.client;

/**
 * Observer of a download queue (DownloadService.enqueueTask): told, on the download thread, each
 * time a task of the queue changes state or makes progress.
 */
public interface DownloadRequest {
	void onTaskChanged(DownloadTaskApi task);
}
