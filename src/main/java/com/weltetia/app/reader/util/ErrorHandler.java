/*
 * Handler2 subtype that is handed a RequestError through its single handleError method.
 */
package com.weltetia.app.reader.util;

public abstract interface ErrorHandler
  extends Handler2
{
  public abstract void handleError(RequestError error);
}
