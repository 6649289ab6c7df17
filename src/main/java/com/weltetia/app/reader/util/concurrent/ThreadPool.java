/*
 * A lazily created singleton that runs request tasks on daemon threads. A single scheduled thread
 * waits out the delays and a cached pool does the work. Because of this split, a task that blocks
 * never holds up the timer or the tasks that fall due after it.
 */
package com.weltetia.app.reader.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker threads that run the app's requests, each after its delay. A request may wait for
 * another (the hash key), so the workers are not a fixed few: one timer hands each due task to a
 * pool that grows as needed.
 */
public final class ThreadPool {
	private static ThreadPool instance;
	private final ScheduledExecutorService timer;
	private final ExecutorService workers;

	private ThreadPool() {
		final AtomicInteger count = new AtomicInteger();
		// The timer thread only forwards tasks, so one thread is enough; daemon threads do not
		// keep the process from exiting.
		timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "request-timer");
				thread.setDaemon(true);
				return thread;
			}
		});
		// The cached pool starts a new numbered thread whenever none is idle (request-1,
		// request-2, and so on) and reuses idle ones.
		workers = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "request-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized ThreadPool getInstance() {
		if (instance == null)
			instance = new ThreadPool();
		return instance;
	}

	/** Runs the task on a worker after delay ms. */
	public final void schedule(final Runnable task, long delay) {
		// A zero or negative delay skips the timer and hands the task straight to the pool.
		if (delay <= 0) {
			workers.execute(task);
			return;
		}
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				workers.execute(task);
			}
		}, delay, TimeUnit.MILLISECONDS);
	}
}
