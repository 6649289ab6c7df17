/*
 * Last step of the PDF sync chain: takes the book item picked in the conflict dialog and passes it
 * to the static LePDFActivity.jumpToBookmark, not to an activity instance.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;

final class PdfSyncResultCallback
    implements SyncResultListener
{
    final PdfSyncTask owner;

    PdfSyncResultCallback(PdfSyncTask pdfSyncTask)
    {
        owner = pdfSyncTask;
    }

    @Override
    public final void onResult(BookItem bookItem)
    {
        LePDFActivity.jumpToBookmark(bookItem);
    }
}
