/*
 * Receives one string key and its untyped value on each onEntry call.
 */
package com.weltetia.app.reader.util;

public abstract interface KeyValueCallback
{
  public abstract void onEntry(String key, Object value);
}
