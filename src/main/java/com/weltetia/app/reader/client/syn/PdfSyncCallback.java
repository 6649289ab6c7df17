/*
 * When a sync finishes, ignores both result arguments and posts a PdfSyncTask through the PDF
 * activity's runOnUi, carrying the stored activity and timestamp on to the conflict dialog.
 */
package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.plugin.pdf.LePDFActivity;

final class PdfSyncCallback
    implements SyncStateListener
{
    final LePDFActivity activity;
    final long timestamp;

    PdfSyncCallback(LePDFActivity pdfActivity, long ts)
    {
        activity = pdfActivity;
        timestamp = ts;
    }

    @Override
    public final void onComplete(boolean flag, String cmd)
    {
        activity.runOnUi(new PdfSyncTask(this));
    }
}
