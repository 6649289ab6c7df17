/*
 * Shows the file browser's progress dialog with a fixed starting label; ImportDialogListener hands
 * it to runOnUiThread when an import begins.
 */
package com.weltetia.app.reader.activity;

final class StartImportRunnable implements Runnable {
    final ImportDialogListener listener;

    StartImportRunnable(final ImportDialogListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        this.listener.activity.showProgressDialog("\u5f00\u59cb\u5bfc\u5165");
    }
}
