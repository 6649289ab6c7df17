/*
 * Runnable posted to the UI thread that dismisses the loading dialog between the two plugin update
 * checks in downloadFonts.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class DismissLoadingTask implements Runnable {
    final LoadingDialog dialog;

    DismissLoadingTask(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialog.dismiss();
    }
}
