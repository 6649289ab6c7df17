/*
 * Caches the views of one font row; createItemView fills it and sets it as the row's tag, and
 * bindItemView reads it back and records the FontItem bound to the row.
 */
package com.weltetia.app.reader.plugin;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FontViewHolder{
	final FontManagerPage owner;
	FontItem item;
	TextView fontName;
	ImageView fontImage;
	TextView installButton;
	ProgressBar progressBar;
	TextView progressText;
	TextView fontSize;
	ViewGroup progressLayout;
	ViewGroup statusLayout;
	FontViewHolder(FontManagerPage owner){
		this.owner=owner;
	}
}
