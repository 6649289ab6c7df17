/*
 * Lets CategoryPanel tell its activity which category position was clicked.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.AdapterView;

public abstract interface CategoryItemClickListener
{
  public abstract void onCategoryClick(AdapterView paramAdapterView, int paramInt);
}
