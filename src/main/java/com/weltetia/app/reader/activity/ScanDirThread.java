/*
 * Background scan of the browser's current directory. It fills a fresh list with fonts when source
 * mode is 1 and with books otherwise, then hands the list to ScanResultUpdater on the UI thread.
 */
package com.weltetia.app.reader.activity;

import java.io.File;
import java.util.ArrayList;

final class ScanDirThread extends Thread {
    final FileBrowserActivity activity;

    ScanDirThread(final FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        File dir = new File(this.activity.currentPath);
        if (dir.exists() && dir.isDirectory()) {
            ArrayList results = new ArrayList();
            results.clear();
            // If a cancel was requested before the scan, the scan is skipped, but the empty list
            // is still posted so the UI thread can close the scan dialog.
            if(!this.activity.cancelScan) {
                if(this.activity.sourceMode == 1) {
                    this.activity.scanFonts(this.activity.currentPath, results);
                } else {
                    this.activity.scanBooks(this.activity.currentPath, results);
                }
            }
            this.activity.runOnUiThread(new ScanResultUpdater(this, results));
        }

    }
}
