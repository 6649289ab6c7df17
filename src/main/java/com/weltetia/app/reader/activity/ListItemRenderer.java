/*
 * Contract for an object that drives a list screen. It binds to a ListView, creates and fills row
 * views from an ArrayList of items, and reports through hasMore whether more items remain.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public abstract interface ListItemRenderer
{
	public abstract void bindListView(ListView paramListView);

	public abstract void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject);

	public abstract View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList);

	public abstract boolean hasMore();
}
