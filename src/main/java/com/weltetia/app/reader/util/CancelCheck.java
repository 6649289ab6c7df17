/*
 * StreamUtils.writeToFile polls isCancelled after each read to stop copying early.
 */
package com.weltetia.app.reader.util;

public abstract interface CancelCheck
{
  public abstract boolean isCancelled();
}
