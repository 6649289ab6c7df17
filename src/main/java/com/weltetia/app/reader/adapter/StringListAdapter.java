/*
 * Lists an array of strings, one per row, using the settings row layout. getView reuses the
 * convert view or inflates one, hides the secondary label and writes the string as the title.
 */
package com.weltetia.app.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class StringListAdapter extends BaseAdapter
{
  private final Context context;
  /**
   * Kept by reference; getCount and getView index it directly, so a null array fails on first use.
   */
  private final String[] items;

  public StringListAdapter(Context paramContext, String[] paramArrayOfString)
  {
    this.items = paramArrayOfString;
    this.context = paramContext;
  }

  public final int getCount()
  {
    return this.items.length;
  }

  public final Object getItem(int paramInt)
  {
    return this.items[paramInt];
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (paramView == null)
      localView = LayoutInflater.from(this.context).inflate(R.layout.moreactivity_list_item_text, null);
    ((TextView)localView.findViewById(R.id.text_more_item_synchronization)).setVisibility(8);
    ((TextView)localView.findViewById(R.id.text_more_item_tittle)).setText(this.items[paramInt]);
    return localView;
  }
}
