/*
 * Runs on the UI thread after importing: it returns result code -1, which is Activity.RESULT_OK,
 * and then closes the file browser.
 */
package com.weltetia.app.reader.activity;

final class ImportDoneRunnable implements Runnable {
    final ImportWorker worker;

    ImportDoneRunnable(final ImportWorker worker) {
        super();
        this.worker = worker;
    }

    public final void run() {
        this.worker.listener.activity.setResult(-1);
        this.worker.listener.activity.finish();
    }
}
