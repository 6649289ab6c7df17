/*
 * StreamUtils calls onBytesRead once per chunk read, passing that chunk's byte count.
 */
package com.weltetia.app.reader.util;

public abstract interface ByteCountListener
{
  public abstract void onBytesRead(int count);
}
