/*
 * Forwards drawing, size, opacity, filtering, alpha and bounds to an inner Drawable. When that
 * drawable is null, each call does nothing or returns a fixed value.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable
{
  Drawable drawable;
  private boolean mutated;

  public DrawableWrapper(Drawable paramDrawable)
  {
    drawable = paramDrawable;
  }

  public void draw(Canvas paramCanvas)
  {
    if (drawable != null)
      drawable.draw(paramCanvas);
  }

  public int getIntrinsicWidth()
  {
    if (drawable != null)
      return drawable.getIntrinsicWidth();
    // Drawable uses -1 to mean no intrinsic size, so an empty wrapper reports none.
    return -1;
  }

  public int getIntrinsicHeight()
  {
    if (drawable != null)
      return drawable.getIntrinsicHeight();
    return -1;
  }

  public int getOpacity()
  {
    if (drawable != null)
      return drawable.getOpacity();
    return -2;
  }

  public void setFilterBitmap(boolean paramBoolean)
  {
    if (drawable != null)
      drawable.setFilterBitmap(paramBoolean);
  }

  public void setDither(boolean paramBoolean)
  {
    if (drawable != null)
      drawable.setDither(paramBoolean);
  }

  public void setColorFilter(ColorFilter paramColorFilter)
  {
    if (drawable != null)
      drawable.setColorFilter(paramColorFilter);
  }

  public void setAlpha(int paramInt)
  {
    if (drawable != null)
      drawable.setAlpha(paramInt);
  }

  /**
   * Mutates the inner drawable at most once, and only when the base mutate() returns this same
   * object; later calls just return this.
   */
  public Drawable mutate()
  {
    if ((drawable != null) && (!mutated) && (super.mutate() == this))
    {
      drawable.mutate();
      mutated = true;
    }
    return this;
  }

  /**
   * Bounds go only to the inner drawable, because super.setBounds is not called, so this wrapper's
   * own bounds stay unchanged.
   */
  public void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (drawable != null)
      drawable.setBounds(paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
