/*
 * Dialog click listener for the register screen that closes the dialog for any button, since which
 * is never checked.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DialogDismissListener implements OnDialogClickListener
{
    final RegisterActivity activity;
    
    DialogDismissListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(OptionDialog dialog, int which)
    {
        dialog.dismiss();
    }
    
}
