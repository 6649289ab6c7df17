/*
 * Caches the image and text views of one CT2LevelActivity row, plus a free tag object. The
 * package-visible constructor ignores its byte argument and only forwards to the private one.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class CT2LevelViewHolder extends ValueHolder
{
  final CT2LevelActivity activity;
  ImageView imageView;
  TextView textView;
  Object tag;
  
  private CT2LevelViewHolder(CT2LevelActivity paramCT2LevelActivity)
  {
    this.activity = paramCT2LevelActivity;
  }
  
  CT2LevelViewHolder(CT2LevelActivity paramCT2LevelActivity, byte paramByte)
  {
    this(paramCT2LevelActivity);
  }
}
