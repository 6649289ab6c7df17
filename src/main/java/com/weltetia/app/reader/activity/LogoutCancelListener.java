/*
 * Handles the negative button of the logout confirmation built by MyAccountItemClickListener. It
 * only closes the dialog and does not touch the login session.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class LogoutCancelListener implements OnDialogClickListener {
    final MyAccountItemClickListener parent;

    LogoutCancelListener(MyAccountItemClickListener parent) {
        this.parent = parent;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog dialog, int whichButton) {
        dialog.dismiss();
    }

}
