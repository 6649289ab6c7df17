package com.unionpay.upomp.bypay.other;

/**
 * STAND-IN of the bank-card payment plugin's request base class (outside code, not served by any
 * registry). It replaces the plugin's AsyncRequest: one request that RequestSender runs; cancelled
 * tells it to drop the reply.
 */
public abstract class AsyncRequest {
	/** Set by the progress dialog's cancel; the request then reports -1 and keeps no reply. */
	public volatile boolean cancelled = false;

	/** Runs the request (called off the UI thread) and returns its status. */
	public abstract Object execute();
}
