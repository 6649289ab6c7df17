/*
 * Translation animation with start and end offsets in pixels. All four type fields stay 0, which
 * is Animation.ABSOLUTE, so resolveSize in initialize returns the given values unchanged.
 * applyTransformation then interpolates linearly between those values on each frame and writes a
 * pure translation into the frame's matrix.
 */
package com.weltetia.app.pageflip;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class PositionAnimation extends Animation
{
  private float endX;
  private float endY;
  private float fromXValue = 0.0F;
  private int fromXType = 0;
  private float fromYValue = 0.0F;
  private int fromYType = 0;
  private float startX;
  private float startY;
  private float toXValue = 0.0F;
  private int toXType = 0;
  private float toYValue = 0.0F;
  private int toYType = 0;

  public PositionAnimation(float fromXPamam,float toXParam,float fromYParam,float toYParam)
  {
    this.fromXValue = fromXPamam;
    this.toXValue = toXParam;
    this.fromYValue = fromYParam;
    this.toYValue = toYParam;
  }
  
  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation)
  {
	    float currentX = this.startX;
	    float currentY = this.startY;
	    // If the endpoints are equal, that axis stays fixed. Example: start 0 and end -40 at time
	    // 0.5 give -20.
	    if (this.startX != this.endX)
	        currentX = this.startX + interpolatedTime * (this.endX - this.startX);
	    if (this.startY != this.endY)
	        currentY = this.startY + interpolatedTime * (this.endY - this.startY);
	      // The int cast truncates toward zero, so the view moves in whole pixels: -20.7 becomes
	      // -20.
	      transformation.getMatrix().setTranslate((int)currentX, (int)currentY);
  }
  
  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    startX = resolveSize(fromXType, fromXValue, width, parentWidth);
    endX = resolveSize(toXType, toXValue, width, parentWidth);
    startY = resolveSize(fromYType, fromYValue, height, parentHeight);
    endY = resolveSize(toYType, toYValue, height, parentHeight);
  }
}
