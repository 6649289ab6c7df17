/*
 * Caches one book row's name, price, original price and cover views for the home grid and list.
 * List rows leave picture null.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class ItemViewHolder extends ValueHolder {  
	 TextView name;
	 TextView price;
	 TextView originalPrice;
	 ImageView picture;
	 final HomeBookSection section;
	
    ItemViewHolder(HomeBookSection section) {
    	super();
        this.section = section;
    }
}
