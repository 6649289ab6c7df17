/*
 * Shares the section's items list by reference, so it sees the section's changes after
 * notifyDataSetChanged. Every position is shifted by offset.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookInfo3;

import java.util.ArrayList;

// Lists the items that follow the first "offset" ones, which the grid already shows.
final class ListItemAdapter extends BaseAdapter {
    private ArrayList items;
    private int offset;
	final HomeBookSection section;

    public ListItemAdapter(HomeBookSection section2, ArrayList items, int index) {
    	super();
        section = section2;
        this.items = items;
        offset = index;
    }

    @Override
    public final int getCount(){
        // With 11 items and an offset of 8, there are 3 rows. With 5 items, the count is floored
        // at 0 rather than going negative.
        return Math.max(items.size() - offset, 0);
    }

    @Override
    public final Object getItem(int i){
        // Position 0 maps to items index offset, for example index 8.
        return items.get(i + offset);
    }

    @Override
    public final long getItemId(int i){
        // Ids are the underlying list indexes, so they match the items' positions in the shared
        // list.
        return (long)(i + offset);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup){
    	
    	ItemViewHolder holder = null;
    	// A holder is created only with a newly inflated view; a reused view keeps the holder
    	// already in its tag. No cover view is looked up for list rows.
    	if(view == null){
			view = LayoutInflater.from(section.activity2).inflate(R.layout.home_list_item_, null);
			holder = new ItemViewHolder(section);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.price = (TextView) view.findViewById(R.id.price1);
			holder.originalPrice = (TextView) view.findViewById(R.id.price2);
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			view.setTag(holder);
		}
    	
        holder = (ItemViewHolder) view.getTag();
        BookInfo3 book = (BookInfo3) getItem(i);
        
        holder.name.setText(book.title);
        holder.originalPrice.setText(book.getOriginalPrice());
        holder.price.setText(book.getPriceText());
        // Keeps the bound book on the holder as well as showing it.
        holder.value = book;
        view.setTag(holder);
        return view;
    }
}
