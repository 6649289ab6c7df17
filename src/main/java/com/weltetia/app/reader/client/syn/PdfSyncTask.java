/*
 * Runnable posted by PdfSyncCallback; when run, it builds a PdfSyncResultCallback and opens the
 * conflict dialog with that callback's timestamp and activity.
 */
package com.weltetia.app.reader.client.syn;

final class PdfSyncTask implements Runnable
{
    final PdfSyncCallback owner;

    PdfSyncTask(PdfSyncCallback pdfSyncCallback)
    {
        owner = pdfSyncCallback;
    }

    @Override
    public final void run()
    {
        PdfSyncResultCallback pdfSyncResultCallback = new com.weltetia.app.reader.client.syn.PdfSyncResultCallback(this);
        // The last argument is 1 here, while SyncStartTask passes 2 on the book reader path.
        SynHelper.showConflictDialog(owner.timestamp, owner.activity, pdfSyncResultCallback, 1);
    }
}
