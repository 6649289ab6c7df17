/*
 * A flip animation that takes one end listener and is then started; FlipAnimator implements it.
 */
package com.weltetia.app.pageflip;

public abstract interface Flipper
{
  public abstract void setListener(FlipListener listener);

  public abstract void start();
}
