/*
 * Shows the user's orders in two tabs, each an OrderListAdapter loading its own
 * ApiClient.getOrderList request; the false/true flag chooses which set of orders a tab loads.
 * onCreate builds both tabs into the TabGroupView and opens the first. A new intent to the running
 * activity posts an OrderFormRefreshRunnable through runOnUi.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.OrderListAdapter;

import java.util.Vector;

public class JDMyOrderFormActivity extends MyActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjd_myorderform);
		Vector<ListPage> items = new Vector<ListPage>();
		ViewGroup parent = (ViewGroup) findViewById(R.id.contentLayout);
		// The false flag pairs with tab 0 and the first title, "近一个月订单".
		RequestTask database = ApiClient.getOrderList(ApiClient.pageIndex, false);
		items.add(new OrderListAdapter(this, parent, database));
		database = ApiClient.getOrderList(ApiClient.pageIndex, true);//true代表请求一个月以前的订单
		items.add(new OrderListAdapter(this, parent, database));
		this.tabGroup = (TabGroupView) findViewById(R.id.item_tab_2_item);
		this.tabGroup.setTabItems(items);
		// Tab 0 is selected before the titles are set, so the texts are applied to tabs that
		// already exist.
		this.tabGroup.selectTab(0);
		String[] titles =
		{ "近一个月订单", "一个月前订单" };
		this.tabGroup.hideIcons(true);
		this.tabGroup.setTabTexts(titles);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public final void initCartViews()
	{
		super.setTitleText(getString(R.string.my_order));
	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Posts the refresh through runOnUi instead of rebuilding the tabs, so onCreate's adapters
		// are kept.
		runOnUi(new OrderFormRefreshRunnable(this));
	}
}
