/*
 * Fills the cart's price summary from a server reply. It reads the "cartResult" object and formats
 * the original price, cashback and total cost into their text views. The summary bar and edit
 * button are shown only when the cart list has items.
 */
package com.weltetia.app.reader.shopping;

import android.view.View;
import android.widget.TextView;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;

import org.json.JSONObject;

// 更新价格显示
final class PriceUpdateTask implements Runnable {
	PriceUpdateTask(EShoppingCarActivity paramEShoppingCarActivity, JSONObject paramJSONObject, ListState paramListState) {
		this.activity = paramEShoppingCarActivity;
		this.cartResult = paramJSONObject;
		this.cartList = paramListState;
	}

	@Override
	public final void run() {
		JSONObject localJSONObject = BookDataParser.getJSONObject(this.cartResult, "cartResult");
		// Prices are read as doubles and turned to text with String.valueOf before formatting; for
		// example, 12.5 becomes "12.5".
		double originalPrice = BookDataParser.getDouble(localJSONObject, "originalPrice");
		double cashback = BookDataParser.getDouble(localJSONObject, "cashback");
		String totalCost = BookDataParser.getString(localJSONObject, "totalCostcontent2");
		this.activity.originalPriceView.setText(EShoppingCarActivity.formatPrice(String.valueOf(originalPrice)));
		this.activity.cashbackView.setText(EShoppingCarActivity.formatPrice(String.valueOf(cashback)));
		this.activity.totalCostView.setText(EShoppingCarActivity.formatPrice(String.valueOf(totalCost)));
		// With an empty list the views keep their current visibility, so a summary hidden by
		// HideProgressTask stays hidden.
		if (this.cartList.items.size() != 0) {
			this.activity.summaryView.setVisibility(View.VISIBLE);
			this.activity.editButton.setVisibility(View.VISIBLE);
		}
	}
	
	final EShoppingCarActivity activity;
	final JSONObject cartResult;
	final ListState cartList;
}
