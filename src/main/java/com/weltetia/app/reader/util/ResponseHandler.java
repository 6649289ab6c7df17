/*
 * Holds its HttpLoader and, on execute, has it run the following step before looking at the last
 * error that step left.
 */
package com.weltetia.app.reader.util;

/**
 * Chain step between the request set-up and the cache: runs the rest of the chain and, when it
 * ended in a connection failure (exception or time-out), marks the network as failed.
 */
final class ResponseHandler implements ProcessStep {
	final HttpLoader owner;

	ResponseHandler(HttpLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		owner.nextHandler2();
		RequestError error = owner.isLastError2() ? owner.getLastError() : null;
		// HTTP and JSON errors come with an answer, so only an exception or a time-out sets the
		// failed flag; nothing here clears the flag again.
		if (error != null && (error.type == RequestError.TYPE_EXCEPTION || error.type == RequestError.TYPE_TIMEOUT)) {
			DataRequest.setNetworkFailed(true);
		}
	}
}
