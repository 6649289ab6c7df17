/*
 * Backs a Gallery with an ArrayList and delegates row work to an ItemViewFactory: createView
 * builds a view only when none is recycled, and bindItem fills it for every position.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.weltetia.app.reader.activity.ItemViewFactory;

import java.util.ArrayList;

/**
 * gallery 控件适配器
 *
 */
public final class GalleryAdapter extends BaseAdapter {

	/**
	 * 用于创建 item view
	 */
	private ItemViewFactory viewFactory;
	/**
	 * 列表数据
	 */
	private ArrayList items;
	/**
	 * 环境
	 */
	private Context context;
	/**
	 * item view 的布局参数
	 */
	private Gallery.LayoutParams layoutParams;
	/**
	 * 样式
	 */
	private int style = 1;

	/**
	 * @param context
	 * @param items
	 * @param viewFactory 用于创建 item view
	 */
	public GalleryAdapter(Context context, ArrayList items, ItemViewFactory viewFactory) {
		
		this.viewFactory = viewFactory;
		this.items = items;
		this.context = context;
		
		// The short constructor makes each item fill the gallery in both directions.
		this.layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * 
	 * @param context
	 * @param items
	 * @param viewFactory
	 * @param layoutParams item view 的布局参数
	 * @param style 样式
	 */
	public GalleryAdapter(Context context, ArrayList items, ItemViewFactory viewFactory, Gallery.LayoutParams layoutParams,int style) {
		this.style = style;
		this.viewFactory = viewFactory;
		this.items = items;
		this.context = context;
		this.layoutParams = layoutParams;
	}
	
	@Override
	public final int getCount() {
		
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		// Ids are just positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {		
		
		if (view == null) {
			// Layout parameters are applied only to fresh views; recycled views keep the ones set
			// when they were created.
			view = viewFactory.createView(position, context, items);
			view.setLayoutParams(layoutParams);
		}
		// Binding runs on both fresh and recycled views, so bindItem must reset everything it
		// shows.
		viewFactory.bindItem(position, view, parent, items.get(position));
		return view;
	}
}
