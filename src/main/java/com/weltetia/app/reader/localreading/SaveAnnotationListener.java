/*
 * Accepts a sync record: it deletes the old reading record, saves the item's syncRecord for the
 * current book with flags 1, 0 and 1, then stores a null record and refreshes the page info.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class SaveAnnotationListener
  implements OnDialogClickListener
{
  final PageLoader host;
  final BookItem item;
  final BookItem3 order;

  SaveAnnotationListener(PageLoader paramPageLoader, BookItem paramBookItem, BookItem3 paramBookItem3)
  {
    host = paramPageLoader;
    item = paramBookItem;
    order = paramBookItem3;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    paramOptionDialog.dismiss();
    // The old entry is deleted before the new record is saved.
    ReadingRecordDao.delete(item);
    // syncRecord must be non-null here; it is saved before it is cleared below.
    order.syncRecord.setSyncState(1);
    order.syncRecord.setConflictFlag(0);
    order.syncRecord.setSavedFlag(1);
    ReadingRecordDao.saveRecord(order.syncRecord, LocalReadingColors.bookId);
    order.syncRecord = null;
    BookItem3.updateSyncRecord(order.syncRecord, LocalReadingColors.bookId);
    host.refreshPageInfo();
  }
}
