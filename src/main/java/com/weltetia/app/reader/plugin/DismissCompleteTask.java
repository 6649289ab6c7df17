/*
 * Runnable posted to the UI thread that dismisses the loading dialog after the font download loop
 * finishes.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class DismissCompleteTask implements Runnable {
    final LoadingDialog dialog;

    DismissCompleteTask(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialog.dismiss();
    }
}
