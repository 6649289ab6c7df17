/*
 * Thread that first runs the entry handler on the request and then dispatches the loader through
 * the DataRequest. If handleEntry throws, the dispatch does not happen.
 */
package com.weltetia.app.reader.util;

final class RequestThread extends Thread {

    final RequestTask request;
    final EntryHandler step;
    final HttpLoader task;
    final DataRequest loader;

    RequestThread(DataRequest dataRequest,
			EntryHandler entryHandler, RequestTask requestTask,
			HttpLoader httpLoader) {
		loader = dataRequest;
		step = entryHandler;
		request = requestTask;
		task = httpLoader;
	}
    
    @Override
    public final void run() {
        this.step.handleEntry(this.request);
        this.loader.dispatch(this.task);
    }
}
