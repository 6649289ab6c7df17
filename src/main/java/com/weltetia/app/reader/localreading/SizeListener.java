/*
 * One-method callback receiving a scroll as two integers.
 */
package com.weltetia.app.reader.localreading;

public abstract interface SizeListener
{
  public abstract void onScroll(int paramInt1, int paramInt2);
}
