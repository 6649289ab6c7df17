/*
 * Pooled job that runs one loader on a thread-pool thread. It starts the pooled loader's worker if
 * the queue is empty, adds the loader to the queue and advances it with nextHandler2. It then
 * reports the loader finished, all in that order on the same thread.
 */
package com.weltetia.app.reader.util;

public final class QueuedTaskRunner implements Runnable {
	
	final PooledLoader loader;
	private HttpLoader task;
	
	public QueuedTaskRunner(PooledLoader pooledLoader,
			HttpLoader httpLoader) {
		loader = pooledLoader;
		task = httpLoader;
	}
	
	public final HttpLoader getTask() {
		return task;
	}
	
	@Override
	public final void run() {
		// The worker is started before the add, and only when the queue is empty at that moment.
		if (loader.queue.size() <= 0) {
			loader.startWorker();
		}
		loader.queue.add(this.task);
		task.nextHandler2();
		loader.finished(this.task);
	}
}
