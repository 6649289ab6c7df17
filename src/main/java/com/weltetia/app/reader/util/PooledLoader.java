/*
 * Loader that does not run a request directly. It schedules a QueuedTaskRunner for it on the
 * shared ThreadPool, delayed by the request's own getDelay value.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.util.concurrent.ThreadPool;

public final class PooledLoader extends DataRequest {

	public PooledLoader(RequestConfig config) {
		super(config);
	}

	@Override
	public final void enqueue(HttpLoader loader) {
		ThreadPool.getInstance().schedule(new QueuedTaskRunner(this, loader),
						loader.getRequest().getDelay());
	}
}
