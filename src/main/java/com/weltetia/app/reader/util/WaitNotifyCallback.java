/*
 * Completion listener that wakes one thread waiting on the loader. It synchronizes on the loader
 * first, because notify requires holding that object's monitor.
 */
package com.weltetia.app.reader.util;

final class WaitNotifyCallback implements CompletionListener {
	
	final HttpLoader task;
	
	WaitNotifyCallback(HttpLoader loader) {
		task = loader;
	}
	
	@Override
	public final void onComplete() {
		synchronized (task) {
			task.notify();
		}
	}
}
