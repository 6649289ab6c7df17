/*
 * Result listener that stores the received search params on the request, then executes the request
 * through the DataRequest on a new thread. The params are set before the thread starts, so the
 * thread sees them. The listener returns at once, without waiting for the request to run.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;

final class ThreadedResponseHandler implements ResultListener {
	
	final UpgradeManager manager;
	
	final RequestTask request;
	final DataRequest loader;
	
	ThreadedResponseHandler(UpgradeManager upgradeManager, RequestTask requestTask,
			DataRequest dataLoader) {
		manager = upgradeManager;
		request = requestTask;
		loader = dataLoader;
	}

	@Override
	public final void onResult(SearchParams searchParams) {
		request.setSearchParams(searchParams);
		Thread thread = new Thread(new ResponseDispatchTask(this));
		thread.start();
	}
}
