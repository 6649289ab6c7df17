/*
 * Starts a prepared intent from the order adapter's activity; startPayment posts it with runOnUi
 * so the launch runs on the UI thread.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;

final class StartActivityRunnable implements Runnable
{
	StartActivityRunnable(OrderListAdapter paramOrderListAdapter, Intent paramIntent)
	{
		this.owner = paramOrderListAdapter;
		this.intent = paramIntent;
	}

	final Intent intent;
	final OrderListAdapter owner;

	@Override
	public final void run()
	{
		this.owner.activity4.startActivity(this.intent);
	}
}
