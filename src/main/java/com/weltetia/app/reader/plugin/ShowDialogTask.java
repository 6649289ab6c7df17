/*
 * Runnable posted to the UI thread that shows the loading dialog at the start of downloadFonts.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class ShowDialogTask implements Runnable {
    final LoadingDialog dialog;

    ShowDialogTask(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialog.show();
    }
}
