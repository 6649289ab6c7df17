/*
 * Handles the confirm button of the present-book dialog. It closes the dialog and sets the
 * presentBookDialog preference to false, just as the cancel button does. It then opens
 * JDMyPurchasedEBookActivity.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class PresentBookConfirmListener implements OnDialogClickListener {
    final JDMyLocalResActivity activity;

    PresentBookConfirmListener(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog dialog, int whichButton) {
        dialog.dismiss();
        SharedPrefsUtil.putBooleanPref("presentBookDialog", false);
        Intent intent = new Intent(this.activity, JDMyPurchasedEBookActivity.class);
        // The opened screen receives tabId 1 as an int extra.
        intent.putExtra("tabId", 1);
        this.activity.startActivity(intent);
    }

}
