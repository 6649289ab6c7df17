/*
 * Runnable whose run only calls show() on the stored handler; the loader passed in is kept in a
 * field but not used by run.
 */
package com.weltetia.app.reader.util;

final class CompletionTask implements Runnable {
	final HttpLoader task;
	final RetryHandlerBase listener;

	CompletionTask(HttpLoader loader, RetryHandlerBase handler) {
		task = loader;
		listener = handler;
	}

	public final void run() {
		listener.show();
	}
}
