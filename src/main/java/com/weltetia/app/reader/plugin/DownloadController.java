/*
 * Shares one download run's state and current task, so cancel() can stop the run.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.client.DownloadTask;

public final class DownloadController {
    DownloadTask currentTask;
    final FontManager owner;
    int state;

    public DownloadController(FontManager fontmanager) {
        this.owner = fontmanager;
        this.state = 0;
    }

    public final void cancel() {
        // Any state other than 1 stops downloadFonts before its next item.
        this.state = 4;
        if (this.currentTask != null) {
            this.currentTask.cancel();
        }
    }
}
