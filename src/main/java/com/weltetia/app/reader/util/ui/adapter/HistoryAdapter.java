/*
 * Supplies search-history rows to the panel's drag list, each row showing a word and a remove
 * control. The item list starts as the list passed in, which SearchPanel gives as its own history
 * list. filterHistory later swaps in filtered lists through setItems. Whenever the list becomes
 * empty, notifyDataSetChanged hides both the clear-all footer and the list.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import java.util.ArrayList;

public final class HistoryAdapter extends BaseAdapter
{
	/**
	 * Untyped list of String entries; getItemText casts each element on read.
	 */
	ArrayList items;
	private final Context context;

	SearchPanel panel;
	
	public HistoryAdapter(Context context, ArrayList value, SearchPanel panel)
	{
		this.context = context;
		this.items = value;
		this.panel = panel;
	}
	
    @Override
	public int getCount() {
		return items.size();
	}

	public String getItemText(int position) {
		return (String)items.get(position);		
	}
	
	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// Only an empty list changes visibility here; a list with entries leaves the dropdown as
		// it was.
		if (items!=null && items.isEmpty())
		{
			panel.setHistoryVisible(false);
			panel.historyList.setVisibility(View.GONE);
		}
	}

	public View getView(int position, View view, ViewGroup viewgroup)
	{
		HistoryItemHolder holder;
		
		// A row is inflated only when no recycled view is offered, and its child views are cached
		// in a holder set as the view's tag.
		if (null == view)
		{
			LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
			view = layoutinflater.inflate(R.layout.item_search_history, viewgroup, false);
			holder = new HistoryItemHolder();
			holder.container = (RelativeLayout)view.findViewById(R.id.history_remove_imageview);
			holder.title = (TextView)view.findViewById(R.id.history_info);
			view.setTag(holder);
		}
		else
		{
			holder = (HistoryItemHolder)view.getTag();
		}
		
		// The remove listener is rebuilt on every bind because a recycled row can now stand for a
		// different position.
		holder.container.setOnClickListener(new SearchHistoryRemover(this, position));
		holder.title.setText(getItemText(position));
		return view;
	}
	
	public void removeItem(int i)
	{
		items.remove(i);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList keywords)
	{
		if (null == keywords)
		{
			// Null clears the current list in place instead of storing null, so getCount keeps
			// working; if that list is still the panel's history, the history is emptied too.
			items.clear();
		}
		else
		{
			items = keywords;
		}
	}
	
}
