/*
 * Base list screen. onCreate installs the layout, and the first onStart builds a list controller
 * inside contentLayout. It registers this activity as the controller's listener and item-click
 * callback, sends it an initial null data change and sets its dividers. Subclasses change the
 * layout, controller type or target class by overriding setLayout, createController or
 * getActivityClass. As renderer it inflates list_item_category for every row and binds nothing; as
 * interceptor it appends the integers 1 to 9 to each loaded list and always reports more pages.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.adapter.GalleryListController;
import com.weltetia.app.reader.util.ui.adapter.ItemClickCallback;
import com.weltetia.app.reader.util.ui.adapter.ListInterceptor;
import com.weltetia.app.reader.util.ui.adapter.ListPage;

import java.util.ArrayList;

public class ListActivity extends MyActivity implements ListItemRenderer, ItemClickCallback,ListInterceptor{
	public ListPage listController;
	/**
	 * Guards initList so the controller is built only on the first onStart; later onStart calls
	 * after a stop reuse the existing controller.
	 */
	private boolean started=false;
	/**
	 * These three flags are read only once, by setDividers in initList, so a subclass must set
	 * them before the first onStart for them to take effect.
	 */
	public boolean hasHeader=false;
	boolean enableRefresh=true;
	boolean enableLoadMore=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(!started)
		{
			initList();
			started=true;
		}
	}
	public void initList()
	{
		// contentLayout is looked up in whatever layout is current when onStart runs, so any
		// layout a subclass installs must contain that id. The listener and click callback are
		// attached before the first onDataChanged(null).
		listController=createController((ViewGroup)findViewById(R.id.contentLayout));
		listController.setListener(this);
		listController.setItemClickCallback(this);
		listController.onDataChanged(null);
		listController.setDividers(hasHeader,enableRefresh,enableLoadMore);
	}
	public ListPage createController(ViewGroup parentView)
	{
		return new GalleryListController(this,parentView,getActivityClass());
	}
	public Class getActivityClass()
	{
		return getClass();
	}
	public void setLayout()
	{
		setContentView(R.layout.activity_category);
	}
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent,Context context,ArrayList params) {
		// A new row view is inflated on every call; convertView is never reused, and the inflated
		// view is not attached to a parent.
		return LayoutInflater.from(context).inflate(R.layout.list_item_category, null,false);
	}

	@Override
	public void bindItemView(int position, View itemView, ViewGroup parent,Object params) {
		
	}


	@Override
	public void bindListView(ListView lv) {
		
	}

	@Override
	public boolean hasMore() {
		return true;
	}

	@Override
	public boolean onItemClicked(AdapterView parent, View itemView,
								 int position, long id) {
		return false;
	}
	@Override
	public boolean interceptLoaded(int totalPage,
			ArrayList data) {
		// Appends nine values, 1 through 9, to the loaded list and always returns true.
		for (int i = 1; i <10; i++) {
			data.add(i);
		}
		return true;
	}

}
