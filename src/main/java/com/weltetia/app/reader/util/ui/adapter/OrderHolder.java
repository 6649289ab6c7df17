/*
 * View holder for one order row: id, total, time, the two status labels and the action button,
 * plus the owning adapter.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class OrderHolder extends ValueHolder
{
	TextView totalPrice;
	TextView orderId;
	TextView ifOver;
	TextView actionButton;
	TextView orderTime;
	TextView overLabel;
	final OrderListAdapter owner;

	private OrderHolder(OrderListAdapter paramOrderListAdapter)
	{
		this.owner = paramOrderListAdapter;
	}

	OrderHolder(OrderListAdapter paramOrderListAdapter, byte paramByte)
	{
		this(paramOrderListAdapter);
	}
}
