/*
 * Drives one book section of a home screen, with the integer mode choosing the request, the layout
 * and the behaviour. Items load into a grid that shows only its first columnCount*rowCount
 * entries. In modes 1 and 2, a ListItemAdapter over the same list shows the rest below the grid.
 * The firstLoad flag lets loadItems and onDataChanged pass through once, and parsed results go to
 * an optional SectionListener on the UI thread.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.BitmapLoader;
import com.weltetia.app.reader.util.ui.view.ExpandableHeightGridView;
import com.weltetia.app.reader.util.ui.view.ExpandaleHeightListView;
import com.weltetia.app.reader.util.ui.view.gridheadview.GridHeadAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public final class HomeBookSection extends PagedBookListView {
	
	/**
	 * The request task passed to the base is null; createRequest picks the real one from mode,
	 * which is set first.
	 */
	public HomeBookSection(Activity activity, ViewGroup container, int section, SectionListener listener, String extra) {	
		super(activity, container, null);
		mode = section;
		listener3 = listener;
		this.extra = extra;
		DisplayMetrics metric = new DisplayMetrics();
		Activity act = activity2;
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int w = (int) act.getResources().getDimension(R.dimen.wSize120);
		
		// Suppose the screen is 1080 px wide and the dimension resolves to 240 px: integer
		// division gives 4 columns. A zero dimension gives 0, which Math.max raises to 3.
		columnCount = w > 0 ? metric.widthPixels / w : 0;
		columnCount = Math.max(columnCount, minColumns);  
		// Mode 0 uses one row and every other mode uses two, so with 4 columns the grid holds 4 or
		// 8 items.
		if(mode == 0){
			rowCount = 1;
		}else{
			rowCount = 2;
		}

		inflater2 = LayoutInflater.from(activity2);
		
		GridView gridView = (GridView)listView;
		gridView.setNumColumns(columnCount);
		adapter = new GridHeadAdapter(activity2.getApplicationContext(), items, this);
		// the grid shows only the first columnCount*rowCount items
		((GridHeadAdapter) adapter).setMaxCount(columnCount*rowCount);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		if(listView instanceof ExpandableHeightGridView ){
			((ExpandableHeightGridView)listView).setExpanded();
		}
		// The list adapter shares the same items list and skips the first columnCount*rowCount
		// entries, so grid and list never show the same book.
		if(mode == 2 || mode == 1){
			listView2 = (ExpandaleHeightListView) this.container.findViewById(R.id.listView1);
			listView2.setExpanded();
			
			listAdapter = new ListItemAdapter(this, items, columnCount*rowCount);
			listView2.setAdapter(listAdapter);
			listView2.setOnItemClickListener(this);
			
		}
		
		// Every mode except 0 shows a "more" button.
		if(mode != 0){
	        Button btn = (Button) this.container.findViewById(R.id.btn_more);
	        btn.setOnClickListener(new MoreClickListener2(this));
	        btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shared by loadItems and onDataChanged, and whichever of them runs first clears it.
	 */
	boolean firstLoad = true;

	private LayoutInflater inflater2;

	private ExpandaleHeightListView listView2;
	
	@Override
	public void onDataChanged(Object data){
		// After the first call, only modes 4, 5 and 6 forward further data changes; if loadItems
		// already cleared the flag, other modes forward nothing.
		if(firstLoad){
			super.onDataChanged(data);
			firstLoad = false;
		}else if(mode == 4 || mode == 5 || mode == 6){
			super.onDataChanged(data);
		}
	}
	
	@Override
	public void loadItems() {
		
		// Loads at most once per instance; later calls do nothing.
		if(firstLoad){
			firstLoad = false;
			super.loadItems();
		}
	}
	

	
	@Override
	protected void appendItems(ArrayList items2) {
		// Replaces rather than appends: old items are cleared before the new batch is added.
		if(items != null && items.size() > 0){
			items.clear();
		}
		super.appendItems(items2);
		if(mode == 2 || mode == 1){
			 // Modes 1 and 2 request 3 items beyond grid capacity. With capacity 8 and 11 items
			 // returned, the list shows 3; with 8 or fewer, it is hidden.
			 if(items.size() > columnCount * rowCount){
				 
				 if(listAdapter != null){
					 listAdapter.notifyDataSetChanged();
				 }
				 listView2.setVisibility(View.VISIBLE);
			 }else{
				 listView2.setVisibility(View.GONE);
			 }
		}
		
	}

	private ListItemAdapter listAdapter;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	
	private final int modeThree = 3;
	int mode = 0;
	SectionListener listener3;

	@Override
	public void onPause(){
		// Reloads only while pending is false, and sets it first, so repeated calls while it stays
		// true do nothing.
		if (this.pending == false) {
			this.pending = true;
			reload();
			if(listAdapter != null){
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void reload() {
		
		// Only mode 0 empties its items; other modes keep theirs while paging resets to page 0 of
		// 1.
		if(mode == 0){
			if(items != null){
				items.clear();
			}
		}
		totalPages = 1;
		currentPage = 0;
		interceptLoaded(0, items);
	}
	private final int minColumns = 3;
	private int columnCount = 3;
	private int rowCount = 2;

	@Override
	protected LinearLayout createListView() {
		return (LinearLayout)(LayoutInflater.from(activity2).inflate(R.layout.grid_with_list_view, null));
	}
	
	private RequestTask dataSource;

	@Override
	public void addFooter() {
		
	}

	@Override
	public void initView() {
		// Modes 4 to 6 detach this section's view from its parent.
		if(mode == 4 || mode == 5 || mode == 6){
			container2.removeView(container);
		}
	}
	
	@Override
	public RequestTask createRequest(int offset) {
		
		// The offset is ignored and every request starts at 0. Modes other than 0, 1, 2, 4, 5 and
		// 6 get no request.
		if(mode == 0){
			dataSource = ApiClient.getFreeBookList();
		}else if(mode == 4 ){
			dataSource = ApiClient.getBookListByType(1, 0, columnCount*rowCount);
		}else if( mode == 5){
			dataSource = ApiClient.getBookListByType(2, 0, columnCount*rowCount);
		}else if(mode == 6){
			dataSource = ApiClient.getBookListByType(3, 0, columnCount*rowCount);
		}else if(mode == 2){
			dataSource = ApiClient.getBookList(ApiClient.SECTION_TWO_LIST, 0, columnCount*rowCount + 3);
		}else if(mode == 1){
			dataSource = ApiClient.getBookList(ApiClient.SECTION_ONE_LIST, 0, columnCount*rowCount + 3);
		}else{
			dataSource = null;
		}
		return dataSource;
	}
	
	@Override
	protected void setupScrollListener() {
		
	}

	@Override
	protected void setupAdapter() {
		
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		// getItemAtPosition lets one handler serve both grid and list, since the list adapter
		// already adds its offset.
		BookInfo3 item = (BookInfo3)adapterView.getItemAtPosition(i);
		if (item == null)
			return;
		Intent intent = new Intent(activity2, BookInforActivity.class);
		// The book travels through IntentExtrasCache, and only its generated key goes into the
		// Intent.
		String key = IntentExtrasCache.generateKey();
		
		IntentExtrasCache.putObject(key, item);
		intent.putExtra("key", key);
		this.activity2.startActivity(intent);
	}

	/**
	 * Stays 0 unless a mode 0 reply with code "0" carries a numeric limitTime. An empty value
	 * keeps the previous number, and a non-numeric one resets it to 0.
	 */
	long limitTime = 0;
	/**
	 * Passed to the "more" screen as "key1".
	 */
	String extra;

	@Override
	public ListState parseResponse(JSONObject jSon){
		// Every mode parses the list the same way; mode 0 also reads limitTime first.
		if(mode == 0){
			if (jSon != null) {
				String code = BookDataParser.getString(jSon, "code");
				if (code.equals("0")) {
					String imit = BookDataParser.getString(jSon, "limitTime");
					if(!TextUtils.isEmpty(imit)){
						
						try {
							limitTime = Long.valueOf(imit);
						} catch (NumberFormatException e) {
							limitTime = 0;
						}
					}
				}
			}
			return BookDataParser.parseBookList(jSon);
		}
		
		if(mode == 4 || mode == 5 || mode == 6){
			return BookDataParser.parseBookList(jSon);
		}
		
		return BookDataParser.parseBookList(jSon);
	}
	
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList a) {
		
		// Views are reused, so a holder is built only for a newly inflated view.
		if(convertView == null){
			convertView = LayoutInflater.from(activity2).inflate(R.layout.home_gird_item, null, false);
			ItemViewHolder holder = new ItemViewHolder(this);
			holder.picture = (ImageView)convertView.findViewById(R.id.imageViewBookPic);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.price = (TextView)convertView.findViewById(R.id.price1);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.price2);
			// setFlags replaces the paint's flags with strike-through alone.
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			convertView.setTag(holder);
		}
		return convertView;
	}

	@Override
	public void bindItemView(int position, View v, ViewGroup parent, Object a) {
		ItemViewHolder holder = (ItemViewHolder)v.getTag();
		BookInfo3 obj = (BookInfo3)a;
		holder.name.setText(obj.title);
		
		// Mode 0 shows the free icon as the price background with empty price text.
		if(mode == 0){
			holder.price.setBackgroundResource(R.drawable.icon_free);
			holder.price.setText("");
			holder.originalPrice.setText(obj.getOriginalPrice());
		}else{
			holder.price.setText(obj.getPriceText());
			holder.originalPrice.setText(obj.getOriginalPrice());
		}
		
		if(holder.picture != null){
			// Shows whatever decodeFile returns for the image URL right away, then hands the view
			// to BookImageLoader.
			holder.picture.setImageBitmap(BitmapLoader.decodeFile(obj.imageUrl));
			BookImageLoader.loadImage(obj, position, holder.picture, (MyActivity)this.activity2, container2);
		}
		v.setTag(holder);
	}
	
	@Override
	public void showList() {
		 new StringBuilder("showContent:").append(mode);
		 // Posted to the UI thread so the visibility change and listener calls run there whichever
		 // thread calls this. The listener gets the content notice before the limit time.
		 this.activity2.runOnUiThread(new Runnable() {
             public void run() {
            	 listView.setVisibility(View.VISIBLE);
                 if (listener3 != null){
                 	listener3.onContentLoaded(mode);
                 	listener3.onLimitTimeLoaded(mode, limitTime);
                 }
             }
         });
	}
	
	@Override
	public void showEmpty(final boolean visble) {
		 new StringBuilder("showNotice:").append(mode).append(visble);
		 // Only forwards the flag to the listener; this section's own views are left unchanged.
		 this.activity2.runOnUiThread(new Runnable() {
             public void run() {
                 if (listener3 != null){
                 	listener3.onNoticeShown(mode, visble);
                 }
             }
         });
	}
}
