package com.weltetia.app.reader.localreading;

import android.graphics.PointF;

/**
 * startPoint is allocated once and reused; startScale is 0 until set.
 */
final class GestureState
{
  float startScale;
  PointF startPoint;
  final PageView view;

  private GestureState(PageView paramPageView)
  {
    view = paramPageView;
    startPoint = new PointF();
  }

  // Package-level entry point to the private constructor; the byte is only a marker.
  GestureState(PageView paramPageView, byte paramByte)
  {
    this(paramPageView);
  }
}
