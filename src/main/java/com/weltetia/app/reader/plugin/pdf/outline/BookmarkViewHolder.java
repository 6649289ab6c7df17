/*
 * Holds the four views of one bookmark row. createItemView stores it as the row's tag, and
 * bindItemView reads it back from there to fill the row.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * 界面控件绑定适配器（列表条目）
 */
final class BookmarkViewHolder extends ValueHolder {

	final BookmarkPage owner;

	BookmarkViewHolder(BookmarkPage owner) {
		this.owner = owner;
	}

	TextView titleView; 
	TextView progressView; 
	TextView dateView; 
	CheckBox checkBox;

}
