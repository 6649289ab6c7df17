/*
 * Callback passed to startFlip; it runs after the overlay is hidden at the end of the flip.
 */
package com.weltetia.app.pageflip;

public abstract interface OpenCallback
{
  public abstract void onDone();
}
