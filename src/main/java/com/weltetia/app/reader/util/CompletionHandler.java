/*
 * Handler2 subtype that declares no methods of its own, acting as a marker.
 */
package com.weltetia.app.reader.util;

public abstract interface CompletionHandler
  extends Handler2
{
}
