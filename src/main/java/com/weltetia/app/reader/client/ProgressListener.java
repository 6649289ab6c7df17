/*
 * Copies download progress counts onto one task and forwards that task to the owning manager's
 * dispatcher.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.helpers.ToastUtil;

final class ProgressListener extends TaskCallback {

    final TaskManager owner;
    final DownloadTaskApi task;

    ProgressListener(TaskManager owner, DownloadTaskApi task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onTaskUpdate(DownloadTask downloadTask) {

    }

    @Override
    public final void onProgress(long downloadBytes, long totalBytes) {
        task.setTotalBytes(downloadBytes);
        // Offset takes the second count only while it is below 1, so a positive value, once
        // stored, stays fixed.
        if (task.getOffset() < 1L) {
            task.setOffset(totalBytes);
        }

        if (TaskManager.debug) {
            ToastUtil.show(downloadBytes + "/" + totalBytes);
        }

        owner.dispatcher.onTaskProgress(task);
    }
}
