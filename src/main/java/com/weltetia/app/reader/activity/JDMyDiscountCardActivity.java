/*
 * Lists the user's coupons, each showing price, quota, type, validity range and card id.
 * getDatabase builds the coupon list request, parseResponse turns the reply into CartItem rows
 * with parseCardList, and createItemView and bindItemView draw each one. Taps do nothing, and
 * getActivityClass returns null.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.CartItem;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class JDMyDiscountCardActivity extends DownLoadListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onStart() {
		super.onStart();
		// Only a PagedBookListView controller gets the no-coupons message as its keyword. Because
		// this runs in onStart, it runs again each time the activity becomes visible.
		if (listController instanceof PagedBookListView)
			((PagedBookListView)this.listController).setKeyword(getResources().getString(R.string.no_coupons_tip_msg));
	}

	@Override
	public final void setLayout() {
		// The layout is supplied through the setLayout override, not in onCreate as in the order
		// detail screen.
		setContentView(R.layout.activity_jdmydiscount_card);
	}
	


	@Override
	public final void initCartViews() {
		super.setTitleText(getString(R.string.my_jd_coupon));
	}

	@Override
	public final View createItemView(int index, View itemView, ViewGroup parent,Context context, ArrayList items) {
		// A new row is inflated on each call, and its DiscountCardViewHolder is kept as the view's
		// tag for bindItemView.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.list_item_accountbalance_discount, null, false);		
		DiscountCardViewHolder holder = new DiscountCardViewHolder(this, (byte) 0);
		holder.nameView = (TextView) view.findViewById(R.id.textView_price);
		holder.numberView = (TextView) view.findViewById(R.id.textView_quota);
		holder.balanceView = (TextView) view.findViewById(R.id.TextView_type);
		holder.expireView = (TextView) view.findViewById(R.id.textView_timeend);
		holder.statusView = (TextView) view.findViewById(R.id.TextView_cardid);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindItemView(int index, View itemView, ViewGroup parent,Object data) {
		CartItem item = (CartItem) data;
		DiscountCardViewHolder holder = (DiscountCardViewHolder) itemView.getTag();
		// Price and quota get a ￥ prefix, and validity joins beginTime and endTime with 至.
		holder.nameView.setText("￥" + String.valueOf(item.price));
		holder.numberView.setText("￥" + String.valueOf(item.quota));
		holder.balanceView.setText(String.valueOf(item.type));
		holder.expireView.setText(item.beginTime + "至"+ item.endTime);
		holder.statusView.setText(String.valueOf(item.cardId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	@Override
	public final ListState parseResponse(JSONObject json) {
		new StringBuilder("discount--->").append(json.toString());
		return BookDataParser.parseCardList(json);
	}

	@Override
	public final RequestTask getDatabase() {
		return ApiClient.createCouponListRequest();
	}

	@Override
	public final boolean interceptLoaded(int state, ArrayList items) {
		return false;
	}

	@Override
	public final boolean onItemClicked(AdapterView parent, View view, int position, long id) {
		// Every tap returns true and does nothing else.
		return true;
	}

	@Override
	public final Class getActivityClass() {
		return null;
	}
}
