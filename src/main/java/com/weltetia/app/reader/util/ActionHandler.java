/*
 * Adds a no-argument completion callback on top of the Handler2 base type.
 */
package com.weltetia.app.reader.util;

public abstract interface ActionHandler
  extends Handler2
{
  public abstract void handleComplete();
}
