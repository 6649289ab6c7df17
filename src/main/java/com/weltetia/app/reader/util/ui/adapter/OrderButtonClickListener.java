/*
 * Handles the action button in an order row. The button's tag holds the OrderItem that
 * OrderListAdapter.bindItemView set on it.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.JDMyDetail4OrderActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.OrderItem;

final class OrderButtonClickListener implements View.OnClickListener
{
	OrderButtonClickListener(OrderListAdapter paramOrderListAdapter)
	{
		this.owner = paramOrderListAdapter;
	}

	@Override
	public final void onClick(View paramView)
	{
		OrderItem localOrderItem = (OrderItem)paramView.getTag();
		if (localOrderItem != null)
		{
			switch (paramView.getId())
			{
			case R.id.Order_Bt:
				// Status 16 opens the order detail screen. The order is stored in
				// IntentExtrasCache under a new key, and only the key goes in the intent.
				if (localOrderItem.status == 16)
				{
					Intent localIntent = new Intent(this.owner.activity4, JDMyDetail4OrderActivity.class);
					String str = IntentExtrasCache.generateKey();
					IntentExtrasCache.putObject(str, localOrderItem);
					localIntent.putExtra("key", str);
					this.owner.activity4.startActivity(localIntent);
					break;
				}
				// Status 1 starts payment, with the numeric order id turned into a string. Other
				// statuses do nothing.
				if (localOrderItem.status == 1)
				{
					this.owner.requestPayment("" + localOrderItem.orderId);
				}
				break;
			default:
				break;
			}
		}
	}

	final OrderListAdapter owner;
}
