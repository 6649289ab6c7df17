package com.weltetia.app.reader.util.ui.adapter;

import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.DotProgressBar;
import com.weltetia.app.reader.util.ui.view.LocalProgressView;

/**
 * Holds one grid cell's or list row's views, the bound book in item and the owning list.
 * LocalGridTab.createItemView fills only some of these fields; LocalBookList's rows fill the rest.
 */
public final class GridItemHolder extends ValueHolder
{
  TextView authorView;
  CheckBox checkBox;
  ImageView cover;
  DotProgressBar dotProgress;
  LinearLayout extraLayout;
  ImageView formatIcon;
  BookItem3 item;
  TextView nameView;
  ImageView onlineIcon;
  LocalProgressView progressView;
  TextView authorText;
  TextView sizeText;
  TextView readProgressText;
  Bitmap coverBitmap;
  TextView titleView;
  final LocalBookList owner;

  protected GridItemHolder(LocalBookList paramLocalBookList)
  {
    super();
    this.owner = paramLocalBookList;
  }
}
