/*
 * Shows a list of reading cards that can be bought, and runs their purchase. The base
 * DownLoadListActivity runs the request from getDatabase, passes the JSON to parseResponse, and
 * renders each CardItem through createItemView and bindItemView. Each row's buy button carries its
 * CardItem as a tag for buyClickListener. Ordering goes through fetchCardData, whose response
 * callback receives the card id and usid. submitPurchase puts OnlineReadCardRunnable behind a
 * login check, and openPayPage opens the payment page for a token.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.CardItem;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineReadCardActivity extends DownLoadListActivity
{
	String				pageCardId;
	String				cardTypeKey;
	private TextView	helpButton;
	/**
	 * One listener instance is shared by every row's buy button, and it tells rows apart only by
	 * the CardItem set as the button's tag in bindItemView.
	 */
	private View.OnClickListener buyClickListener = new OnlineReadCardClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstantState)
	{
		super.onCreate(savedInstantState);
		setContentView(R.layout.activity_onlineread_card);
		helpButton = (TextView) findViewById(R.id.card_goto_help);
		helpButton.setOnClickListener(new OnlineReadCardHelpListener(this));
	}

	@Override
	public final void initCartViews()
	{
		super.setTitleWithButtons(getString(R.string.my_card));
	}

	@Override
	public final View createItemView(int i, View paramView, ViewGroup paramViewGroup, Context mContext, ArrayList elements)
	{
		// A new row is inflated on every call and paramView is never reused, so each row gets its
		// own holder. The holder fields hold other things than their names say: timeView shows the
		// price, authorView the description, and contentView is the buy button.
		View downLoadView = LayoutInflater.from(mContext).inflate(R.layout.item_online_read_card, null, false);
		OnlineReadCardViewHolder holder = new OnlineReadCardViewHolder(this, (byte) 0);
		holder.titleView = (TextView) downLoadView.findViewById(R.id.card_type);
		holder.timeView = (TextView) downLoadView.findViewById(R.id.card_price);
		holder.authorView = (TextView) downLoadView.findViewById(R.id.card_content);
		holder.coverView = (ImageView) downLoadView.findViewById(R.id.imageViewBookPic);
		holder.contentView = (TextView) downLoadView.findViewById(R.id.card_buy_bt);
		downLoadView.setTag(holder);
		return downLoadView;
	}

	@Override
	public final void bindItemView(int i, View view, ViewGroup viewgroup, Object listItem)
	{
		CardItem bookItem = (CardItem) listItem;
		OnlineReadCardViewHolder holder = (OnlineReadCardViewHolder) view.getTag();
		holder.value = bookItem;
		holder.titleView.setText(bookItem.cardName);
		// The price is followed by the yuan sign, so a price of 5 is shown as "5元".
		holder.timeView.setText(bookItem.price + "元");
		holder.authorView.setText(bookItem.desc);
		holder.contentView.setOnClickListener(buyClickListener);
		// Tagging the button with this row's item is what lets the shared buyClickListener know
		// which card was pressed. The tag is set again on every bind, so a rebound row never keeps
		// an old item.
		holder.contentView.setTag(bookItem);
		BookImageLoader.loadImageWithType(bookItem, i, 0, holder.coverView, this, viewgroup);
		// The help link becomes visible only once at least one card row has been bound, so an
		// empty list leaves it as the layout sets it.
		helpButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 生成下单用的 JSON（单个 sku，数量为 1）
	 * @param cardId
	 * @return
	 */
	static JSONObject buildSkuJson(final String cardId)
	{

		// Builds {"TheSkus":[{"Id":cardId,"num":"1"}],"isSupportJs":"true"}, and adds
		// "supportUnionPay":"false" only when the singleBookPack config flag is true. All values
		// are strings, including the quantity. On a JSONException, whatever was filled in so far
		// is still returned.
		JSONObject result = new JSONObject();
		JSONArray skus = new JSONArray();
		JSONObject sku = new JSONObject();
		try
		{
			sku.put("Id", cardId);
			sku.put("num", "1");
			skus.put(sku);
			result.put("TheSkus", skus);
			result.put("isSupportJs", "true");
			if (ConfigUtil.getBoolean("singleBookPack", false))
			{
				result.put("supportUnionPay", "false");
			}
		}
		catch (JSONException e)
		{
			e.getMessage();
		}
		return result;

	}

	// 发起在线阅读卡请求，usid 非空时附带
	public final void fetchCardData(final String casid, final String usid)
	{
		final RequestTask dT = ApiClient.cardOrderTask(casid);
		dT.setListener(new OnlineReadCardResponseCallback(this, casid, usid));
		// usid is sent only when it is non-empty; null and "" both leave it out.
		if (!TextUtils.isEmpty(usid))
		{
			dT.putJsonParam("usid", usid);
		}
		dT.setShowProgress(true);
		createTaskRunner().execute(dT);
	}

	public final void openPayPage(final String tokenKey)
	{
		// The orderHost setting is trimmed before use, and the token is appended without encoding
		// after tokenKey=.
		String url = "http://" + ConfigUtil.getString("orderHost").trim() + "/order_orderStep1.action?tokenKey=";
		Intent intent = new Intent(getApplicationContext(), OnlinePayActivity.class);
		intent.putExtra("url", url + tokenKey);
		intent.putExtra("key", OnlinePayActivity.MODE_4);
		startActivity(intent);
	}

	/**
	* 购买在线阅读，先请求，没登录先登录
	*/
	public final void submitPurchase(final String usid, final String tokenKey)
	{
		// OnlineReadCardRunnable carries usid and tokenKey to run the purchase, OnlineReadCardTask
		// is the second callback, and null fills the third slot.
		requireLoginWithCallbacks(new OnlineReadCardRunnable(this, usid, tokenKey), new OnlineReadCardTask(this),
				null);
	}

	@Override
	public final boolean interceptLoaded(int pageNumber, ArrayList data)
	{
		return false;
	}

	@Override
	public final ListState parseResponse(JSONObject json)
	{
		new StringBuilder("onlinereadCard json-------------------->").append(json.toString());
		ListState result;

		// A null result from the parser is passed straight on. An empty but non-null list shows a
		// toast saying no cards are for sale and is still returned.
		result = BookDataParser.parseOnlineReadCards(json);
		if (null == result)
		{
			return null;
		}
		if (result.items.size() == 0)
			ToastUtil.show("当前没有可卖畅读卡");
		return result;
	}

	@Override
	public final RequestTask getDatabase()
	{
		return ApiClient.onlineReadCardListTask();
	}
}
