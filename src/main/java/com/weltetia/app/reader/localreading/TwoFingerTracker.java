/*
 * Measures a two-finger gesture against its starting event. updateGesture compares the stored
 * startEvent with a new event and records spans, focus, elapsed time, pressures and the latest
 * pointer positions. recycle releases both retained events. startEvent must be set before any
 * update.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.view.MotionEvent;

public final class TwoFingerTracker
{
  private Context context;
  GestureCallback listener;
  boolean active;
  boolean rotating;
  boolean scaling;
  boolean moving;
  MotionEvent startEvent;
  private MotionEvent lastEvent;
  long timeDelta;
  float spanX;
  float spanY;
  float spanDeltaX;
  float spanDeltaY;
  float focusX;
  float focusY;
  float posX1;
  float posY1;
  float posX2;
  float posY2;
  float lastX1;
  float lastY1;
  float lastX2;
  float lastY2;
  float pressureNow;
  float pressureStart;
  float angle;
  float rotation;
  float scaleFactor;

  public TwoFingerTracker(Context paramContext, GestureCallback paramGestureCallback)
  {
    context = paramContext;
    listener = paramGestureCallback;
  }

  final void updateGesture(MotionEvent paramMotionEvent)
  {
    float f1;
    float f2;
    float f3;
    float f4;
    float f5;
    float f6;
    float f7;
    // The previous copy is recycled before a new one is obtained, so at most one copy is retained.
    if (lastEvent != null)
      lastEvent.recycle();
    lastEvent = MotionEvent.obtain(paramMotionEvent);
    scaleFactor = -1.0F;
    rotation = -1.0F;
    angle = -1.0F;
    MotionEvent localMotionEvent = startEvent;
    // Both events need at least two pointers, since index 1 is read from each.
    f1 = localMotionEvent.getX(0);
    f2 = localMotionEvent.getY(0);
    f3 = localMotionEvent.getX(1);
    f4 = localMotionEvent.getY(1);
    f5 = paramMotionEvent.getX(0);
    f6 = paramMotionEvent.getY(0);
    f7 = paramMotionEvent.getX(1);
    float f8 = paramMotionEvent.getY(1);
    float f9 = f7 - f5;
    float f10 = f8 - f6;
    // spanX and spanY hold the start event's pointer distance, while spanDeltaX and spanDeltaY
    // hold the current one.
    spanX = (f3 - f1);
    spanY = (f4 - f2);
    spanDeltaX = f9;
    spanDeltaY = f10;
    // The focus is the current midpoint: pointers at (100,200) and (300,600) give (200,400).
    focusX = (0.5F * f9 + f5);
    focusY = (0.5F * f10 + f6);
    timeDelta = (paramMotionEvent.getEventTime() - localMotionEvent.getEventTime());
    // Pressures are summed over both pointers, for the current event and for the start event.
    pressureNow = (paramMotionEvent.getPressure(0) + paramMotionEvent.getPressure(1));
    pressureStart = (localMotionEvent.getPressure(0) + localMotionEvent.getPressure(1));
    lastX1 = f5;
    lastY1 = f6;
    lastX2 = f7;
    lastY2 = f8;
  }

  final void recycle()
  {
    if (startEvent != null)
    {
      startEvent.recycle();
      startEvent = null;
    }
    if (lastEvent != null)
    {
      lastEvent.recycle();
      lastEvent = null;
    }
  }
}
