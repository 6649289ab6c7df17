/*
 * Keeps one running task and a first-in first-out list of waiting tasks under the queue's own
 * lock. add and submit queue tasks, startNext hands the head to a new TaskManager thread, and that
 * worker calls onTaskDone so the next task starts. Observer callbacks and thread starts always
 * happen after the lock is released. Tasks are matched by identity, by equals or by url, because
 * the UI may hold a different object for the same download.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.BookItem3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One download queue of DownloadService (0 books, 1 fonts): its tasks are downloaded one after
 * another on a worker thread (TaskManager), and each change of a task is reported to the queue's
 * observer.
 */
public final class DownloadQueue {
	/**
	 * current and worker are set together in startNext and cleared together in onTaskDone, so a
	 * null worker means nothing is running.
	 */
	private final LinkedList<DownloadTaskApi> waiting = new LinkedList<DownloadTaskApi>();
	private DownloadRequest observer;
	private TaskManager worker;
	private DownloadTaskApi current;

	/** Queues the task unless it is queued already, and starts the worker if it is idle. */
	public void add(DownloadTaskApi task) {
		synchronized (this) {
			// A task already running or waiting, as matched by sameTask, is ignored, so a double
			// tap queues it only once.
			if (task == current || indexOf(task) >= 0)
				return;
			task.setStatus(BookItem3.STATE_WAITING);
			task.setLastUpdateTime(System.currentTimeMillis());
			task.isRunning();
			waiting.add(task);
		}
		onTaskProgress(task);
		startNext();
	}

	/** Sets the observer of this queue; null removes it. */
	public synchronized void enqueue(DownloadRequest request) {
		observer = request;
	}

	/**
	 * The user tapped a task: a queued or running one is stopped (false), any other is queued
	 * again (true).
	 */
	public boolean submit(DownloadTaskApi task) {
		boolean queued;
		synchronized (this) {
			queued = sameTask(task, current) || indexOf(task) >= 0;
		}
		if (queued) {
			// The queue's own object is cancelled, and its status is copied onto the tapped object
			// so the list item shows the change.
			DownloadTaskApi live = liveTask(task);
			live.cancel();
			if (live != task)
				task.setStatus(live.getStatus());
			onTaskProgress(live);
			return false;
		}
		// A task that is not queued and is an AbstractDownloadTask is resumed before it is queued
		// again.
		if (task instanceof AbstractDownloadTask)
			((AbstractDownloadTask) task).resume();
		add(task);
		return true;
	}

	/** Takes the task out of the queue; a running download is stopped by its own cancel(). */
	public void cancel(DownloadTaskApi task) {
		synchronized (this) {
			int i = indexOf(task);
			// Only waiting tasks are removed; the running one stays in current until its worker
			// reports done.
			if (i >= 0)
				waiting.remove(i);
		}
	}

	/**
	 * The observer's list was loaded again: every task of the queue is reported once more, so the
	 * new list items link to the running tasks.
	 */
	public void pause() {
		List<DownloadTaskApi> all = new ArrayList<DownloadTaskApi>();
		synchronized (this) {
			if (current != null)
				all.add(current);
			all.addAll(waiting);
		}
		for (DownloadTaskApi task : all) {
			task.retry();
			onTaskProgress(task);
		}
	}

	/** Stops every download of the queue (the user's data is being reset). */
	public void pauseAll() {
		List<DownloadTaskApi> all = new ArrayList<DownloadTaskApi>();
		synchronized (this) {
			all.addAll(waiting);
			// current is left set here until onTaskDone is called for its worker.
			waiting.clear();
			if (current != null)
				all.add(current);
		}
		for (DownloadTaskApi task : all)
			task.cancel();
	}

	/** Reports a change of the task to the observer. */
	void onTaskProgress(DownloadTaskApi task) {
		DownloadRequest listener;
		synchronized (this) {
			// The observer is read under the lock but called outside it, so the lock is not held
			// while the observer runs.
			listener = observer;
		}
		if (listener != null)
			listener.onTaskChanged(task);
	}

	/** Called by the worker when its task is over. */
	void onTaskDone(TaskManager manager) {
		synchronized (this) {
			// Only the worker that owns current may clear it. A call from any other manager leaves
			// the state alone but still tries to start the next task.
			if (worker == manager) {
				worker = null;
				current = null;
			}
		}
		startNext();
	}

	private void startNext() {
		TaskManager next;
		synchronized (this) {
			if (worker != null)
				return;
			DownloadTaskApi task = null;
			while (!waiting.isEmpty() && task == null) {
				task = waiting.removeFirst();
				// Cancelled tasks at the head are dropped here, so a task cancelled before it
				// starts never runs.
				if (task.isCancelled())
					task = null;
			}
			if (task == null)
				return;
			current = task;
			worker = next = new TaskManager(this, task);
		}
		new Thread(next, "download-queue").start();
	}

	private DownloadTaskApi liveTask(DownloadTaskApi task) {
		synchronized (this) {
			if (sameTask(task, current))
				return current;
			int i = indexOf(task);
			return i >= 0 ? waiting.get(i) : task;
		}
	}

	private int indexOf(DownloadTaskApi task) {
		for (int i = 0; i < waiting.size(); i++)
			if (sameTask(task, waiting.get(i)))
				return i;
		return -1;
	}

	/** The list and the queue hold different objects for one download: same object or same url. */
	private static boolean sameTask(DownloadTaskApi a, DownloadTaskApi b) {
		if (a == null || b == null)
			return false;
		if (a == b || a.equals(b))
			return true;
		// Two different objects with the same non-null url count as one download.
		return a.getUrl() != null && a.getUrl().equals(b.getUrl());
	}
}
