/*
 * Defers a requestDownload call with the arguments it captures. downloadBookWithCallback hands it
 * to checkLoginAndSync, and SyncCallback runs it when the server answers code "1".
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.SerializableRecord;
import com.weltetia.app.reader.util.MyActivity;

final class DownloadRunnable
  implements Runnable
{
  final MyActivity activity;
  final Book bookInfo;
  final SerializableRecord bookOrder;
  final boolean autoStart;
  final String sourcePage;
  final int entryType;
  /**
   * Becomes the last argument of requestDownload, which DownloadCallback keeps as silent.
   */
  final boolean skipCheck;

  DownloadRunnable(MyActivity paramMyActivity, Book paramBook, SerializableRecord paramSerializableRecord, boolean paramBoolean1, String paramString, int paramInt, boolean paramBoolean2)
  {
    this.activity = paramMyActivity;
    this.bookInfo = paramBook;
    this.bookOrder = paramSerializableRecord;
    this.autoStart = paramBoolean1;
    this.sourcePage = paramString;
    this.entryType = paramInt;
    this.skipCheck = paramBoolean2;
  }

  @Override
  public final void run()
  {
    BookDownloadHelper.requestDownload(this.activity, this.bookInfo, this.bookOrder, this.autoStart, this.sourcePage, this.entryType, this.skipCheck);
  }
}
