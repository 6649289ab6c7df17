/*
 * Applies a finished directory scan to the file browser on the UI thread.
 */
package com.weltetia.app.reader.activity;

import java.util.ArrayList;

final class ScanResultUpdater implements Runnable {
    final ScanDirThread scanTask;
    final ArrayList results;

    ScanResultUpdater(final ScanDirThread scanTask, final ArrayList results) {
        super();
        this.scanTask = scanTask;
        this.results = results;
    }

    public final void run() {
        // On cancel, the item list is left as it was and the browser falls back to View mode;
        // either way the scan dialog is closed.
        if (!this.scanTask.activity.cancelScan) {
            // The list is replaced by reference, and the adapter only redraws after the notify
            // below.
            this.scanTask.activity.items = this.results;
            this.scanTask.activity.updateTitleBar();
            this.scanTask.activity.fileAdapter.notifyDataSetChanged();
        }else{
            this.scanTask.activity.viewMode = BrowseMode.View;
        }

        this.scanTask.activity.dismissScanDialog();
    }
}
