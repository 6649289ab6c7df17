/*
 * Shows a list of free books as a DownLoadListActivity. getDatabase supplies the list request,
 * parseResponse turns its JSON into a ListState through BookDataParser, and createItemView and
 * bindItemView build and fill each row. The screen title comes from a SimpleTextHolder taken out
 * of IntentExtrasCache under the "key" extra, with a fixed Chinese fallback when none is found.
 * Tapping a row passes that row's BookInfo3 to BookInforActivity through the same cache under a
 * fresh key.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FreeBookActivity extends DownLoadListActivity { 
	private SimpleTextHolder book;
	private String bookTitle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasHeader = false;
		Intent intent = getIntent();
		String key = intent.getStringExtra("key");
		if (!TextUtils.isEmpty(key)) {
			// Only a non-empty key is looked up. With no key, or nothing cached under it, book
			// stays null and the fallback title is used.
			book = (SimpleTextHolder) IntentExtrasCache.takeObject(key);
		}
		if (book != null) {
			bookTitle = book.text;
		} else {
			bookTitle = "免费书领取";
		}
		setTitleText(bookTitle);
    }

	@Override
	public final Class getActivityClass() {
		return null;
	}

	@Override
	public final void setLayout() {
		setContentView(R.layout.activity_ct_2level);
	}
	
	public void onResume() {
		super.onResume();
	}
	
    /**
     * Records the style of the row that last inflated a view: 0 after style 1, 1 after style 2.
     * When the style changes between consecutive calls, a new view is inflated even if convertView
     * could be reused.
     */
    private int viewMode = 0;

	@Override
	public final View createItemView(int position, View convertView, ViewGroup parent, Context context,
			ArrayList bookInfo2List) {
		// A new holder is built on every call, even when convertView is reused, and it replaces
		// whatever tag the view carried.
		FreeBookViewHolder holder = new FreeBookViewHolder(this, (byte) 0);
		// Example: a style-1 row with viewMode 0 keeps its recycled view. A following style-2 row
		// sees viewMode 0, inflates a new view and sets viewMode to 1. Any other style uses
		// convertView as passed.
		int currentMode = ((BookInfo3) bookInfo2List.get(position)).style; //设置样式
		if (currentMode == 1){
			if (convertView == null || viewMode == 1){
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
				viewMode = 0;
			}
		}else if (currentMode == 2){
			if (convertView == null || viewMode == 0){
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_book_infor_e, null, false);
				viewMode = 1;
			}
		}
		
		holder.dateView = (TextView) convertView.findViewById(R.id.textViewPrice);
		holder.infoView = (TextView) convertView.findViewById(R.id.textViewAuthor);
		holder.nameView = (TextView) convertView.findViewById(R.id.textViewTitle);
		holder.icon = (ImageView) convertView.findViewById(R.id.imageViewBookPic);
		
		holder.scoreView = (ScoreView) convertView.findViewById(R.id.item_score_view);
		holder.priceView = (TextView) convertView.findViewById(R.id.textView2);
		
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public final void bindItemView(int position, View convertView, ViewGroup parent, Object obj) {
		super.bindItemView(position, convertView, parent, obj);
		// Reads the holder that createItemView stored as the view's tag.
		FreeBookViewHolder holder = (FreeBookViewHolder) convertView.getTag();
		BookInfo3 book = (BookInfo3) obj;
		holder.infoView.setText(book.author);
		// Every row shows the same fixed free label in the price slot rather than a value from the
		// book.
		holder.dateView.setText("免费");
		holder.nameView.setText(book.title);
		
		// The textView2 badge is shown only when showBadge is set, and is removed from layout
		// otherwise.
		holder.priceView.setVisibility(book.showBadge ? View.VISIBLE : View.GONE);
		// findViewById returns null when the inflated layout lacks an id, so these optional views
		// are checked before use.
		if (holder.countView != null) {
			holder.countView.setText(String.valueOf(book.count));
		}
		if(holder.scoreView != null) {
			holder.scoreView.setScore(book.score);
		}
				
		// Keeps the bound book on the holder so that onItemClicked can recover it from the tapped
		// view's tag.
		holder.value = book;
		BookImageLoader.loadImage(book, position, holder.icon, this, parent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean interceptLoaded(int type, ArrayList books) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the activity as destroyed after the base teardown has run.
		destroyed = true;
	}

	@Override
	public final ListState parseResponse(JSONObject jo) {
		return BookDataParser.parseBookList(jo);
	}

	@Override
	public final boolean onItemClicked(AdapterView parent, View view, int position, long id) {
		FreeBookViewHolder holder = (FreeBookViewHolder) view.getTag();
		// A view without a holder tag is reported as not handled.
		if (holder == null) {
			return false;
		}
		BookInfo3 book = (BookInfo3) holder.value;
		Intent intent;
		intent = new Intent(getApplicationContext(), BookInforActivity.class);
		// Only the generated key string goes into the Intent. The BookInfo3 object itself is
		// stored in IntentExtrasCache under that key.
		String key = IntentExtrasCache.generateKey();
		IntentExtrasCache.putObject(key, book);
		intent.putExtra("key", key);
		startActivity(intent);

		return true;
	}

	@Override
	public final RequestTask getDatabase() {
		// Requests the first page (ApiClient.DEFAULT_PAGE) with ApiClient.PAGE_SIZE items, using
		// fixed list arguments.
		return ApiClient.createBookListRequest(306, 1, 1, 1, ApiClient.DEFAULT_PAGE,
				ApiClient.PAGE_SIZE);
	}


}
