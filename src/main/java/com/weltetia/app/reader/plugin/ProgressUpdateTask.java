/*
 * Runnable posted by DownloadProgressListener that writes the built progress text into that
 * listener's loading dialog on the UI thread.
 */
package com.weltetia.app.reader.plugin;

final class ProgressUpdateTask implements Runnable {
    final DownloadProgressListener owner;
    final StringBuilder message;

    ProgressUpdateTask(DownloadProgressListener downloadprogresslistener, StringBuilder stringbuilder) {
        this.owner = downloadprogresslistener;
        this.message = stringbuilder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.dialog.setMessageText(this.message.toString());
    }
}
