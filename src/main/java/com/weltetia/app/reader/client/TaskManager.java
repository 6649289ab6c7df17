/*
 * Runs one queued download on a worker thread. It builds a DownloadTask aimed at the task's
 * storage, with position set to the bytes already on disk so HttpClient continues the file. It
 * marks the task downloading, runs HttpClient.execute, then sets the final status. Every step
 * reports through dispatcher.onTaskProgress, and onTaskDone always follows.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.BookItem3;

import org.apache.http.client.methods.HttpGet;

import java.io.File;

/**
 * Worker of a DownloadQueue: downloads one task's url into the task's storage, continuing a
 * partial file, and keeps the task's status and progress up to date.
 */
final class TaskManager implements Runnable {
	/** Shows each progress step as a toast. */
	static boolean debug = false;

	final DownloadQueue dispatcher;
	private final DownloadTaskApi task;

	TaskManager(DownloadQueue dispatcher, DownloadTaskApi task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			download();
		} finally {
			// In a finally block so the queue learns the worker has ended even when download()
			// throws.
			dispatcher.onTaskDone(this);
		}
	}

	private void download() {
		if (task.isCancelled())
			return;
		if (task.getUrl() == null) {
			finish(BookItem3.STATE_FAILED);
			return;
		}
		File file = task.getStorage().getFile();
		DownloadTask connection = new DownloadTask(1, new HttpGet(task.getUrl()));
		connection.retryCount = 1;
		connection.storage = task.getStorage();
		// An existing file of 4000 bytes makes HttpClient send "bytes=4000-"; a missing file
		// starts from 0.
		connection.position = file.exists() ? file.length() : 0L;
		connection.setListener(new ProgressListener(this, task));
		task.setConnection(connection);
		task.setStatus(BookItem3.STATE_DOWNLOADING);
		task.setLastUpdateTime(System.currentTimeMillis());
		task.isRunning();
		dispatcher.onTaskProgress(task);

		HttpClient.execute(connection);

		// A cancelled task keeps the status its cancel() gave it.
		if (task.isCancelled()) {
			task.isPaused();
			dispatcher.onTaskProgress(task);
			return;
		}
		// A non-2xx answer sets errorCode -1 and leaves ready false, and exhausted network retries
		// set -2; both end as STATE_FAILED.
		finish(connection.ready && connection.errorCode == 0 ? BookItem3.STATE_DOWNLOADED : BookItem3.STATE_FAILED);
	}

	private void finish(int status) {
		task.setStatus(status);
		task.setLastUpdateTime(System.currentTimeMillis());
		task.isRunning();
		task.isPaused();
		dispatcher.onTaskProgress(task);
	}
}
