/*
 * Handles the cancel button of the present-book dialog. It closes the dialog and stores false
 * under presentBookDialog. The confirm button clears the same flag, so either choice records that
 * the dialog was answered.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class PresentBookCancelListener implements OnDialogClickListener {
    final JDMyLocalResActivity activity;

    PresentBookCancelListener(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog dialog, int whichButton) {
        dialog.dismiss();
        SharedPrefsUtil.putBooleanPref("presentBookDialog", false);
    }

}
