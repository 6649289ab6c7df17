package com.weltetia.app.reader;

import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.TaskCallback;

/**
 * Task callback for the launch screen; progress is ignored and task updates
 * only read the task's user data.
 */
final class RequestEntryCallback extends TaskCallback {
    final LunchActivity activity;

    RequestEntryCallback(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long current, long total) {
    }

    @Override
    public final void onTaskUpdate(DownloadTask task) {
        new StringBuilder("requestEntry._userData===").append(task.tag);
        // Only the tag is read here; neither task state changes the activity.
        if (task.ready) {
            Object metadata = task.tag;
        }
    }
}
