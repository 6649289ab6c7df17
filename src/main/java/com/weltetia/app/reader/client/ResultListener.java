/*
 * Callback that receives the final SearchParams from ConfigLoader, whether it succeeded or failed.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.SearchParams;

public abstract interface ResultListener
{
  public abstract void onResult(SearchParams params);
}
