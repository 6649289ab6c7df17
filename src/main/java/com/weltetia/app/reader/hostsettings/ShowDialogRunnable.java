/*
 * Defers showing a prepared AlertDialog.Builder; each run creates and shows a new dialog from it.
 */
package com.weltetia.app.reader.hostsettings;

import android.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
    final AlertDialog.Builder dialogBuilder;

    ShowDialogRunnable(final AlertDialog.Builder build) {
        dialogBuilder = build;
    }


    @Override
    public final void run() {
        dialogBuilder.show();
    }
}
