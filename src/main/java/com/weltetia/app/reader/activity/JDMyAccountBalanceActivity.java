/*
 * Shows the account balance as a list. getDatabase supplies the balance request, parseResponse
 * turns its JSON into a ListState through BookDataParser.parseBalance, and bindItemView writes
 * each BalanceInfo into three text views. The title is set in initCartViews. Row taps are reported
 * as handled but do nothing.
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
import com.weltetia.app.reader.model.BalanceInfo;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的账户余额
 */
public class JDMyAccountBalanceActivity extends DownLoadListActivity implements
		ListItemRenderer {

	@Override
	public final Class getActivityClass() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public final void setLayout() {
		setContentView(R.layout.activity_accountbalance);
	}

	@Override
	public final void initCartViews() {
		super.setTitleText(getString(R.string.my_account_money));
	}

	/**
	 * A new row is inflated on every call and convertView is ignored, so recycled views are never
	 * reused.
	 */
	@Override
	public final View createItemView(int position, View convertView,
			ViewGroup parent, Context context, ArrayList objList) {
		// 通过布局文件 item_activity_accountbalance.xml 创建一个布局View
		ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.item_activity_accountbalance, null, false);
		BalanceViewHolder holder = new BalanceViewHolder(this, (byte) 0);
		holder.firstText = (TextView) item.findViewById(R.id.textView_balance);
		holder.secondText = (TextView) item
				.findViewById(R.id.textView_lockBalance);
		holder.thirdText = (TextView) item.findViewById(R.id.textView_isused);

		item.setTag(holder);
		return item;
	}

	@Override
	public final void bindItemView(int position, View view, ViewGroup parent,
			Object obj) {
		BalanceInfo orderInfo = (BalanceInfo) obj;
		BalanceViewHolder holder = (BalanceViewHolder) view.getTag();
		// Amounts get a yuan sign in front; for example, a balance of 12.5 shows as ￥12.5.
		holder.firstText.setText("￥" + String.valueOf(orderInfo.balance));
		holder.secondText.setText("￥" + String.valueOf(orderInfo.lockBalance));
		// The used value is shown as is, with no currency sign.
		holder.thirdText.setText(String.valueOf(orderInfo.used));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Marks the activity as destroyed after the base teardown.
		destroyed = true;
	}

	@Override
	public final boolean interceptLoaded(int alreadyLoadCount,
			ArrayList objects) {
		return false;
	}

	@Override
	public final boolean onItemClicked(AdapterView parent, View view,
			int position, long id) {
		// Taps are consumed without any action.
		return true;
	}

	@Override
	public final ListState parseResponse(JSONObject jo) {
		new StringBuilder("balance json--->").append(jo.toString());
		return BookDataParser.parseBalance(jo);
	}

	@Override
	public final RequestTask getDatabase() {
		return ApiClient.createBalanceRequest();
	}

}
