/*
 * Callback that StartServiceRunnable invokes on an activity that implements it.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.Book;

public abstract interface DownloadListener
{
  public abstract void onBookReady(Book paramBook);
}
