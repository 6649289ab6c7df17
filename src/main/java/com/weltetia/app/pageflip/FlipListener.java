/*
 * Callback that FlipAnimationListener calls once the front flip animation ends.
 */
package com.weltetia.app.pageflip;

public interface FlipListener
{
  public void onFlipDone();
}
