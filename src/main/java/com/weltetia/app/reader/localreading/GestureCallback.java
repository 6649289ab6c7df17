/*
 * Begin, update and end hooks of a two-finger gesture; onUpdate receives the TwoFingerTracker.
 */
package com.weltetia.app.reader.localreading;

public abstract interface GestureCallback
{
  public abstract boolean onBegin();

  public abstract boolean onUpdate(TwoFingerTracker paramTwoFingerTracker);

  public abstract void onEnd();
}
