/*
 * Dialog button handler for the file browser that closes the dialog, whichever button was pressed.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DismissDialogListener implements OnDialogClickListener {
    final FileBrowserActivity activity;

    DismissDialogListener(final FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final OptionDialog dialog, final int which) {
        dialog.dismiss();
    }
}
