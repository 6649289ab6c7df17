/*
 * Re-sorts the file browser's items with the activity's current sorter when run.
 */
package com.weltetia.app.reader.activity;

final class ReloadRunnable implements Runnable {
    final FileBrowserActivity activity;

    ReloadRunnable(final FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.sortItems(this.activity.sorter);
    }
}
