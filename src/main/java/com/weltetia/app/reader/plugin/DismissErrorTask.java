/*
 * Runnable posted to the UI thread that dismisses the loading dialog when no plugin download URL
 * can be found.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class DismissErrorTask implements Runnable {
    final LoadingDialog dialog;

    DismissErrorTask(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialog.dismiss();
    }
}
