/*
 * Dialog button handler that discards a book's pending sync record: it dismisses the dialog,
 * clears syncRecord on the item, and stores that null for the current book id through
 * BookItem3.updateSyncRecord.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CancelOrderListener
  implements OnDialogClickListener
{
  final BookItem3 order;
  final PageLoader host;

  CancelOrderListener(PageLoader paramPageLoader, BookItem3 paramBookItem3)
  {
    host = paramPageLoader;
    order = paramBookItem3;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    paramOptionDialog.dismiss();
    order.syncRecord = null;
    BookItem3.updateSyncRecord(order.syncRecord, LocalReadingColors.bookId);
  }
}
