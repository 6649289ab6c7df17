/*
 * A banner gallery of BookGroup items that loads its data through a RequestTask and routes item
 * clicks. init wires the adapter, owning activity, surrounding MyGalleryLayout and host ListView,
 * and must run first. bindLoader finds this gallery's layout among the ListView's headers,
 * collapses it to 1 px, and runs the loader with a GalleryLoadCallback. resetItems and
 * dataRefreshed bracket a refresh through the refreshing and dataReady flags. onItemClick logs
 * position events in some modes and starts an activity chosen by the item's openType or
 * targetType.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.activity.CT3LevelActivity;
import com.weltetia.app.reader.activity.CTECardBuyActivity;
import com.weltetia.app.reader.activity.ItemViewFactory;
import com.weltetia.app.reader.activity.JDSpecialColumnActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.GalleryAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyGallery extends Gallery implements AdapterView.OnItemClickListener, ItemViewFactory {
	/**
	 * Created in init and handed to GalleryAdapter; resetItems clears it and notifies the adapter.
	 */
	ArrayList items;
	GalleryAdapter adapter;
	int startIndex = 0;
	int stepCount = 1;
	private ItemViewFactory itemListener;
	private MyActivity activity;
	MyGalleryLayout layout;
	/**
	 * dataReady says that loaded items are present; refreshing blocks repeat resetItems calls
	 * until dataRefreshed.
	 */
	boolean dataReady = false;
	/**
	 * Defaults to -1, which logs no click events; setRankMode sets 200.
	 */
	private int clickMode = -1;
	View headerView;
	private AbsListView.LayoutParams headerParams;
	private ListView listView;
	boolean refreshing = false;
	private RequestTask loader;
	public Handler handler = new GalleryHandler(this);

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	IndicatorView indicator;

	public final void setRankMode() {
		this.clickMode = 200;
	}

	public final void init(ItemViewFactory listener, MyActivity activity, MyGalleryLayout layout, ListView list) {
		items = new ArrayList();
		
		adapter = new GalleryAdapter(getContext(), items, listener);
		itemListener = listener;
		this.activity = activity;
		this.listView = list;
		setAdapter(adapter);
		this.layout = layout;
		setOnItemClickListener(this);
		indicator = (IndicatorView) layout.findViewById(R.id.indicatorView);
		// Fill-parent params given to the header when bindLoader finds it.
		headerParams = new AbsListView.LayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Any fling moves one item, as a D-pad press would. A rightward fling (e2 right of e1)
		// sends DPAD_LEFT and shows the previous item, and returning true consumes the gesture.
		this.onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	public static ListState parseItem(JSONObject obj) {
		return BookDataParser.parseAdEntityList(obj);
	}

	public final void loadPending() {
		// Runs the stored loader again when one was bound before but no data has arrived.
		if (loader!=null && !dataReady) {
			bindLoader(loader);
		}
	}

	public final void resetItems() {
		// Runs once per refresh; further calls do nothing until dataRefreshed. An empty list skips
		// the adapter and indicator update.
		if (!refreshing ) {
			refreshing = true;
			dataReady = false;
			if (items != null && items.size() > 0) {
				items.clear();
				adapter.notifyDataSetChanged();
				if (indicator != null)
					indicator.setItemCount(items.size());
			}
		}
	}

	/**
	 * New items arrived: the data is ready and a refresh is over, so a later resetItems works again.
	 */
	final void dataRefreshed() {
		dataReady = true;
		refreshing = false;
	}

	public final void bindLoader(RequestTask bgLoader) {
		// Looks once for the header whose item is this gallery's layout; after that headerView is
		// reused.
		if (headerView == null && listView != null) {
			if (listView.getAdapter() instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter adapter = (HeaderViewListAdapter)listView.getAdapter();
				
				for (int i = 0; i < adapter.getHeadersCount(); i++) {
					Object head = adapter.getItem(i);
					
					if (head instanceof MyGalleryLayout && head.equals(this.layout)) {
						this.headerView = (View)head;
						headerView.setLayoutParams(headerParams);
						break;
					}
				}
			}
		}
		if (headerView != null && headerView.getLayoutParams() != null) {
			// Each bind collapses the header to a height of 1 px.
			headerView.getLayoutParams().height = 1;
		}
		this.layout.setVisibility(View.VISIBLE);
		
		loader = bgLoader;
		loader.setMode(0);
		loader.setListener(new GalleryLoadCallback(MyGallery.this));

		// A null activity fails instanceof, so the task is set up but not executed.
		if (activity instanceof MyActivity) {
			activity.createTaskRunner().execute(bgLoader);
		}
	}

	@Override
	public final View getReusableView(int arg0, View arg1, ViewGroup arg2, Context arg3, ArrayList arg4) {
		return null;
	}

	@Override
	public final void bindItem(int pos, View view, ViewGroup parent, Object obj) {
		// Needs the GalleryItemHolder tag that createView sets.
		GalleryItemHolder holder = (GalleryItemHolder) view.getTag();
		BookGroup item = (BookGroup) obj;
		BookImageLoader.loadDefaultImage(item, holder.imageView, activity, parent);
	}

	@Override
	public final View createView(int arg0, Context arg1, ArrayList arg2) {
		View result = LayoutInflater.from(arg1).inflate(R.layout.gallery_item_1, null, false);
		GalleryItemHolder holder = new GalleryItemHolder(this);
		holder.imageView = (ImageView) result.findViewById(R.id.imageView);
		result.setTag(holder);
		return result;
	}


	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		String valueString = "";
		// Mode 100 logs the first four positions and mode 200 the first three, with the 1-based
		// position in the event name: pos 0 in rank mode logs "sc_phgg1_pv".
		if (clickMode == 100) {
			if (pos < 4) {
				valueString = "" + (pos + 1);
				EventTracker.onEvent(activity, String.format("sc_tjgg%s_pv", valueString));
			}
		} else if (clickMode == 200) {
			if (pos < 3) {
				valueString = "" + (pos + 1);
				EventTracker.onEvent(activity, String.format("sc_phgg%s_pv", valueString));
			}
		}
		BookGroup item = (BookGroup) items.get(pos);
		if (item.openType == 1) {
			Intent intent = new Intent(activity, OnlinePayActivity.class);
			if (!TextUtils.isEmpty(item.url) && item.url.contains("http://")) {
				intent.putExtra("url", item.url.toString());
				activity.startActivity(intent);
			}
		} else if (item.targetType == 4) {
			Intent intent = new Intent(activity, CTECardBuyActivity.class);
			activity.startActivity(intent);
		}else if (item.targetType == 1) {
			Intent intent = new Intent(activity, JDSpecialColumnActivity.class);
			// The item travels through IntentExtrasCache under a generated key instead of inside the
			// Intent.
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, item);
			intent.putExtra("key", key);
			activity.startActivity(intent);
		}else if (item.targetType == 3) {
			Intent intent = new Intent(activity, CT3LevelActivity.class);
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, item);
			intent.putExtra("key", key);
			activity.startActivity(intent);
		}
	}

	public final void showItemAt(int index) {
		// Only an empty list is guarded, so index must be below items.size().
		if (items != null && items.size() > 0) {
			BookGroup item = (BookGroup) items.get(index);
			layout.bindItem(item, activity);
		}
	}
}
