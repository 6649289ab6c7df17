/*
 * Handles confirmation of the import dialog. It closes the dialog, asks the UI thread to show
 * progress, and starts a background thread that imports the selected files into the category
 * picked in the radio group. The category list, radio group and selection are kept here so
 * ImportWorker can read them.
 */
package com.weltetia.app.reader.activity;

import android.widget.RadioGroup;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

import java.util.ArrayList;

final class ImportDialogListener implements OnDialogClickListener {
    final FileBrowserActivity activity;
    final ArrayList files;
    final RadioGroup radioGroup;
    final ArrayList selectedFiles;

    ImportDialogListener(final FileBrowserActivity activity, final ArrayList files, final RadioGroup radioGroup, final ArrayList selectedFiles) {
        super();
        this.activity = activity;
        this.files = files;
        this.radioGroup = radioGroup;
        this.selectedFiles = selectedFiles;
    }

    public final void onClick(final OptionDialog dialog, final int which) {
        dialog.dismiss();
        this.activity.runOnUiThread(new StartImportRunnable(this));
        new Thread(new ImportWorker(this)).start();
    }
}
