/*
 * Negative button of the dialog that downloadBook shows when the book's file already exists. A
 * click calls downloadBookWithCallback with the stored arguments, no record and the last flag
 * false, and then dismisses the dialog.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.SerializableRecord;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RedownloadListener
  implements OnDialogClickListener
{
  final MyActivity activity;
  final boolean autoStart;
  final Book bookInfo;
  final SerializableRecord bookOrder;
  final String sourcePage;
  final int entryType;

  RedownloadListener(MyActivity paramMyActivity, Book paramBook, boolean paramBoolean, String paramString, int paramInt)
  {
    this.activity = paramMyActivity;
    this.bookInfo = paramBook;
    // No record is passed on this path.
    this.bookOrder = null;
    this.autoStart = paramBoolean;
    this.sourcePage = paramString;
    this.entryType = paramInt;
  }

  @Override
  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    BookDownloadHelper.downloadBookWithCallback(this.activity, this.bookInfo, this.bookOrder, this.autoStart, this.sourcePage, this.entryType, false);
    paramOptionDialog.dismiss();
  }
}
