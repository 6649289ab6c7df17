/*
 * Byte-count listener that passes each read count to the loader's config, then asks the request to
 * notify its progress.
 */
package com.weltetia.app.reader.util;

final class ProgressListener implements ByteCountListener {
	
	final HttpLoader task;
	
	ProgressListener(HttpLoader loader) {
		this.task = loader;
	}

	@Override
	public final void onBytesRead(int count) {
		this.task.config.onBytesRead(count);
		RequestTask request = this.task.request;
		long timestamp = this.task.request.timestamp;
		Long.valueOf(this.task.response.fileLength).longValue();
		// Progress is notified once per callback, after the config has seen the count.
		request.notifyProgress();
	}
}
