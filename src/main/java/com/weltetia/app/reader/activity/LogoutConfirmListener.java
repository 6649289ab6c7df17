/*
 * Handles the positive button of the logout confirmation by calling logout on the account
 * activity, reached through the parent listener. It does not dismiss the dialog itself.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class LogoutConfirmListener implements OnDialogClickListener {
    final MyAccountItemClickListener parent;

    LogoutConfirmListener(MyAccountItemClickListener parent) {
        this.parent = parent;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog dialog, int whichButton) {
        this.parent.activity.logout();
    }

}
