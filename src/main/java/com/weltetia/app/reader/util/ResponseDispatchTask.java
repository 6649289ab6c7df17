/*
 * Runnable that executes its owning handler's request on that handler's DataRequest;
 * ThreadedResponseHandler runs it on a new thread.
 */
package com.weltetia.app.reader.util;

final class ResponseDispatchTask implements Runnable {
	
	final ThreadedResponseHandler handler;
	
	ResponseDispatchTask(ThreadedResponseHandler owner) {
		handler = owner;
	}
	
	@Override
	public final void run() {
		handler.loader.execute(handler.request);
	}
}
