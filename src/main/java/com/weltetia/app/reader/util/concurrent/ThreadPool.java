package com.weltetia.app.reader.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker threads that run the app's requests, each after its delay.
 */
public final class ThreadPool {
	private static ThreadPool instance;
	private final ScheduledExecutorService executor;

	private ThreadPool() {
		final AtomicInteger count = new AtomicInteger();
		executor = Executors.newScheduledThreadPool(4, new ThreadFactory() {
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
	public final void schedule(Runnable task, long delay) {
		executor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
}
