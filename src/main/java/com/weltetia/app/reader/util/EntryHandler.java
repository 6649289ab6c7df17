/*
 * Handler2 subtype that is given a KeyValueCallback to report key and value entries through.
 */
package com.weltetia.app.reader.util;

public abstract interface EntryHandler
  extends Handler2
{
  public abstract void handleEntry(KeyValueCallback callback);
}
