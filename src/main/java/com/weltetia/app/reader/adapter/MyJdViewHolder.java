/*
 * Caches one account row's views so MyJdAdapter.getView looks them up only once per row view.
 */
package com.weltetia.app.reader.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MyJdViewHolder
{
  ImageView icon;
  TextView count;
  LinearLayout container;
  TextView title;
  TextView username;
  final MyJdAdapter adapter;

  MyJdViewHolder(MyJdAdapter paramMyJdAdapter)
  {
    this.adapter = paramMyJdAdapter;
  }
}
