/*
 * Turns download progress callbacks into a progress message and posts it to the UI thread, where
 * it updates the loading dialog.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.TaskCallback;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class DownloadProgressListener extends TaskCallback {
    final LoadingDialog dialog;
    /**
     * One-element array shared with downloadFonts, which writes the number of files left before
     * each download.
     */
    final int[] remainingCount;

    DownloadProgressListener(int[] iArr, LoadingDialog loadingDialog) {
        this.remainingCount = iArr;
        this.dialog = loadingDialog;
    }

    @Override // com.weltetia.app.reader.client.TaskCallback
    public final void onTaskUpdate(DownloadTask downloadtask) {
    }

    @Override // com.weltetia.app.reader.client.TaskCallback
    public final void onProgress(long j, long j2) {
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        // Byte counts are shown in whole KB by integer division, so 1536 of 4096 bytes shows as
        // 1KB/4KB, followed by the remaining file count.
        sb.append("当前下载：").append(j / 1024).append("KB/").append(j2 / 1024).append("KB\n剩余文件：").append(this.remainingCount[0]);
        MyApplication.getInstance().getCurrentActivity().runOnUi(new ProgressUpdateTask(this, sb));
    }
}
