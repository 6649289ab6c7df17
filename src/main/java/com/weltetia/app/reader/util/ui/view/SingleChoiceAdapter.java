/*
 * Adapts a string array to rows with a radio button and a label, and checks only the row whose
 * position equals the selected index. Item ids are the positions themselves. setSelected only
 * stores the index, so callers must call notifyDataSetChanged to redraw, as OptionDialog does.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class SingleChoiceAdapter extends BaseAdapter  {
	
	private String[] items;
	private Context context;
	private int selectedIndex;
	
	public SingleChoiceAdapter(Context context, String[] items, int index) {
		this.items = items;
		this.context = context;
		this.selectedIndex = index;
	}
	
	@Override
	public final int getCount() {
		
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final void setSelected(int position) {
		
		selectedIndex = position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_single_choice, null);
		}
		// Rows are recycled, so the radio state is set on both branches to clear a stale check.
		if (position == selectedIndex) {
			((RadioButton) convertView.findViewById(R.id.radioBt)).setChecked(true);
		} else {
			((RadioButton) convertView.findViewById(R.id.radioBt)).setChecked(false);
		}
		
		((TextView) convertView.findViewById(R.id.single_choice_text)).setText(items[position]);
		return convertView;
	}
}
