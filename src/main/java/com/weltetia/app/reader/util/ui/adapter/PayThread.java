/*
 * Calls startPayment with the tokenKey PayCallback stored on the adapter, off the thread that
 * handled the reply.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class PayThread extends Thread
{
	PayThread(PayCallback paramPayCallback)
	{
		this.callback = paramPayCallback;
	}

	final PayCallback callback;

	@Override
	public final void run()
	{
		OrderListAdapter localOrderListAdapter = this.callback.owner;
		// tokenKey is read when the thread runs, not when PayCallback made it, so it reflects the
		// adapter's latest value.
		String str = this.callback.owner.tokenKey;
		String url = this.callback.owner.payUrl;
		localOrderListAdapter.startPayment(str);
	}
}
