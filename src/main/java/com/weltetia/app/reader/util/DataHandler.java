/*
 * Handler2 subtype that is handed a RequestResult through its single handleResult method.
 */
package com.weltetia.app.reader.util;

public abstract interface DataHandler
  extends Handler2
{
  public abstract void handleResult(RequestResult result);
}
