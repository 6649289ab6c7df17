/*
 * Exposes a single int length value through its one method, getLength.
 */
package com.weltetia.app.reader.util;

public abstract interface LengthProvider
{
  public abstract int getLength();
}
