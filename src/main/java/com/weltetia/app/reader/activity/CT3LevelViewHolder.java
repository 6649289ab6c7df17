/*
 * Caches the text, image and score views of one CT3LevelWithNo4topButtonActivity row, so a row can
 * be refilled without looking the views up again.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class CT3LevelViewHolder extends ValueHolder
{
  final CT3LevelWithNo4topButtonActivity activity;
  TextView authorView;
  TextView countView;
  TextView descView;
  ImageView imageView;
  TextView priceView;
  ScoreView scoreView;
  TextView titleView;
  
  private CT3LevelViewHolder(CT3LevelWithNo4topButtonActivity paramCT3LevelWithNo4topButtonActivity)
  {
    this.activity = paramCT3LevelWithNo4topButtonActivity;
  }
  
  /**
   * The byte argument is unused; this constructor only makes the private one reachable from inside
   * the package.
   */
  CT3LevelViewHolder(CT3LevelWithNo4topButtonActivity paramCT3LevelWithNo4topButtonActivity, byte paramByte)
  {
    this(paramCT3LevelWithNo4topButtonActivity);
  }
}
