/*
 * Lists the user's gift cards with price, quota, type, begin and end dates and a cover image.
 * getDatabase asks for one page sized by ApiClient's ECARD constants, and parseResponse parses the
 * reply with parseCardList and shows a toast when there are no cards. createItemView keeps an
 * ECardViewHolder on each row so that bindItemView can fill it from a CartItem. Taps do nothing.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.CartItem;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Gift card list. Rows are CartItem entries with a cover, rendered through ListItemRenderer.
 */
public class JDMyECardActivity extends DownLoadListActivity implements
		ListItemRenderer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void setLayout() {
		setContentView(R.layout.activity_jdmyecard);
	}

	@Override
	public final void initCartViews() {
		super.setTitleWithButtons(getString(R.string.my_card));
	}

	@Override
	public final boolean interceptLoaded(int state, ArrayList items) {
		return false;
	}

	@Override
	public final Class getActivityClass() {
		return null;
	}

	@Override
	public final boolean onItemClicked(AdapterView parent, View view,
			int position, long id) {
		return true;
	}

	

	@Override
	public final View createItemView(int index, View itemView, ViewGroup parent,
			Context context, ArrayList items) {
		// A new row is inflated on every call, and its six views are kept in the holder set as the
		// row's tag.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.list_item_ek_i_2t___i, null, false);
		ECardViewHolder holder = new ECardViewHolder(this, (byte) 0);
		holder.titleView = (TextView) view.findViewById(R.id.textView_price);
		holder.authorView = (TextView) view.findViewById(R.id.TextView_quto);
		holder.priceView = (TextView) view.findViewById(R.id.TextView_type);
		holder.dateView = (TextView) view.findViewById(R.id.textView_timebegin);
		holder.stateView = (TextView) view.findViewById(R.id.textView_timeend);
		holder.coverView = (ImageView) view.findViewById(R.id.imageView1);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindItemView(int index, View itemView, ViewGroup parent,
			Object data) {
		CartItem item = (CartItem) data;
		ECardViewHolder holder = (ECardViewHolder) itemView.getTag();
		holder.titleView.setText(String.valueOf(item.price));
		holder.authorView.setText(String.valueOf(item.quota));
		holder.priceView.setText(String.valueOf(item.type));
		// beginTime and endTime are numeric strings parsed with Long.parseLong before formatting.
		// A non-numeric value throws NumberFormatException.
		holder.dateView.setText(String.valueOf(BookImageLoader.formatDate(Long.parseLong(item.beginTime))));
		holder.stateView.setText(String.valueOf(BookImageLoader.formatDate(Long.parseLong(item.endTime))));
		// The image is loaded with the row index and the parent, through loadImage rather than the
		// loadCover used for order rows.
		BookImageLoader.loadImage(item, index, holder.coverView, this, parent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public final ListState parseResponse(JSONObject json) {
		// The emptiness check and the returned state come from two separate parseCardList calls on
		// the same json. The toast appears only when the list is empty.
		if(BookDataParser.parseCardList(json).items.size()==0){
			ToastUtil.show("您目前还没有礼品卡");
		}
		return BookDataParser.parseCardList(json);
	}

	@Override
	public final RequestTask getDatabase() {
		// The page index and page size are fixed constants, so one fixed page is requested.
		return ApiClient.createECardListRequest(ApiClient.ECARD_PAGE_INDEX,
				ApiClient.ECARD_PAGE_SIZE);
	}

}
