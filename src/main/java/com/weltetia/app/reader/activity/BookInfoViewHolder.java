/*
 * Caches one BookInforActivity row's image and title views, plus a free tag object, to avoid
 * repeated view lookups.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class BookInfoViewHolder
{
  final BookInforActivity activity;
  ImageView imageView;
  TextView titleView;
  Object tag;
  
  BookInfoViewHolder(BookInforActivity paramBookInforActivity)
  {
    this.activity = paramBookInforActivity;
  }
}
