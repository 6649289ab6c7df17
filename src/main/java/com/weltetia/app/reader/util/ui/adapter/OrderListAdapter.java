/*
 * Paged list of the user's orders. Each row shows status-dependent labels and a pay button. The
 * payment flow goes requestPayment, then PayCallback. On success PayCallback stores tokenKey and
 * payUrl and starts PayThread, which calls startPayment to open the online pay screen on the UI
 * thread. A login-required reply goes through relogin, where PayOrderRunnable retries the payment
 * after login and PostRunnable handles a failed login.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.JDMyDetail4OrderActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.OrderItem;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class OrderListAdapter extends PagedBookListView
{
	private final MyActivity myActivity;
	private boolean busy = false;

	/**
	 * One listener is shared by every row; it tells rows apart by the OrderItem in the clicked
	 * button's tag.
	 */
	private View.OnClickListener payButtonListener = new OrderButtonClickListener(this);

	/**
	 * Set by PayCallback from a successful pay reply and read by PayThread.
	 */
	String tokenKey;
	String payUrl;

	public OrderListAdapter(Activity paramActivity, ViewGroup paramViewGroup, RequestTask paramRequestTask)
	{
		super(paramActivity, paramViewGroup, paramRequestTask);
		// The activity must be a MyActivity. keyword takes the no-orders string resource.
		this.myActivity = ((MyActivity)paramActivity);
		this.keyword = this.myActivity.getResources().getString(R.string.nohaveOrders);
	}

	@Override
	public final View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList)
	{
		// A new row and holder are inflated on every call; the passed-in view is not reused.
		paramView = this.inflater.inflate(R.layout.list_item_book_orderform_info, null, false);
		OrderHolder localOrderHolder = new OrderHolder(this, (byte)0);
		localOrderHolder.orderId = ((TextView)paramView.findViewById(R.id.TextView_orderID));
		localOrderHolder.totalPrice = ((TextView)paramView.findViewById(R.id.textView_totalPrice));
		localOrderHolder.orderTime = ((TextView)paramView.findViewById(R.id.textView_orderTime));
		localOrderHolder.ifOver = ((TextView)paramView.findViewById(R.id.textView0_ifOver));
		localOrderHolder.actionButton = ((TextView)paramView.findViewById(R.id.Order_Bt));
		localOrderHolder.overLabel = ((TextView)paramView.findViewById(R.id.textView0_over));
		paramView.setTag(localOrderHolder);
		return paramView;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// The order is read from the action button's tag, so this relies on bindItemView having
		// run for the clicked row.
		OrderItem localOrderItem = (OrderItem)((OrderHolder)paramView.getTag()).actionButton.getTag();
		Intent localIntent = new Intent(this.activity4, JDMyDetail4OrderActivity.class);
		String str = IntentExtrasCache.generateKey();
		IntentExtrasCache.putObject(str, localOrderItem);
		localIntent.putExtra("key", str);
		this.activity4.startActivity(localIntent);
	}

	@Override
	public final void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
	{
		OrderItem localOrderItem = (OrderItem)paramObject;
		OrderHolder localOrderHolder = (OrderHolder)paramView.getTag();
		localOrderHolder.orderId.setText(String.valueOf(localOrderItem.orderId));
		localOrderHolder.totalPrice.setText(String.valueOf(localOrderItem.totalPrice));
		localOrderHolder.orderTime.setText(localOrderItem.orderTime);
		// Visibility codes are 0 for VISIBLE and 8 for GONE. Status 16 shows the done label, 1
		// shows unpaid text and the pay button, and 2 shows cancelled. For any other status the
		// visibility is left as it was.
		if (localOrderItem.status == 16)
		{
			localOrderHolder.overLabel.setText("完成");
			localOrderHolder.overLabel.setVisibility(0);
			localOrderHolder.actionButton.setVisibility(8);
			localOrderHolder.ifOver.setVisibility(8);
		}
		else if (localOrderItem.status == 1)
		{
			localOrderHolder.ifOver.setText("未付款");
			localOrderHolder.actionButton.setText("付款");
			localOrderHolder.actionButton.setVisibility(0);
			localOrderHolder.ifOver.setVisibility(0);
			localOrderHolder.overLabel.setVisibility(8);
		}
		else if (localOrderItem.status == 2)
		{
			localOrderHolder.overLabel.setText("已取消");
			localOrderHolder.actionButton.setVisibility(8);
			localOrderHolder.ifOver.setVisibility(8);
			localOrderHolder.overLabel.setVisibility(0);
		}
		// The listener and tag are set for every status, even when the button is hidden.
		localOrderHolder.actionButton.setOnClickListener(this.payButtonListener);
		localOrderHolder.actionButton.setTag(localOrderItem);
	}

	@Override
	public final ListState parseResponse(JSONObject paramJSONObject)
	{
		new StringBuilder("order json--->").append(paramJSONObject.toString());
		ListState localListState = BookDataParser.parseOrderList(paramJSONObject);
		// Label "3" means the user must log in, so a toast asks for login; the parsed state is
		// still returned.
		if (localListState.label.equals("3"))
			ToastUtil.show(this.activity2.getResources().getString(R.string.login_first));
		return localListState;
	}

	public final void requestPayment(String paramString)
	{
		// The pay request shows a progress indicator and runs on the activity's task runner;
		// PayCallback gets its reply.
		RequestTask localRequestTask = ApiClient.createOrderPayRequest(paramString);
		localRequestTask.setListener(new PayCallback(this, paramString));
		localRequestTask.setShowProgress(true);
		this.activity4.createTaskRunner().execute(localRequestTask);
	}

	public final void startPayment(String paramString)
	{
		paramString = "https://" + ConfigUtil.getString("orderHost").trim() + "/order_orderListPay.action?tokenKey=" + paramString;
		Intent localIntent = new Intent(this.activity4, OnlinePayActivity.class);
		localIntent.putExtra("url", paramString);
		localIntent.putExtra("key", OnlinePayActivity.MODE_2);
		// startPayment runs on PayThread, so the launch is posted to the UI thread.
		this.activity4.runOnUi(new StartActivityRunnable(this, localIntent));
	}

	public final void relogin(String paramString)
	{
		// After a successful login the payment is requested again.
		this.activity4.requireLoginWithFailure(new PayOrderRunnable(this, paramString), new PostRunnable(this));
	}
}
