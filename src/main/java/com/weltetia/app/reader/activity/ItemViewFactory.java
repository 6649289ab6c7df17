/*
 * Contract for list row views: create a fresh view, reuse a recycled one, and bind a data object
 * to a view at a given position.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface ItemViewFactory {
    void bindItem(final int position, final View view, final ViewGroup parent, final Object data);

    View createView(final int position, final Context context, final ArrayList items);

    View getReusableView(final int position, final View convertView, final ViewGroup parent, final Context context, final ArrayList items);
}
