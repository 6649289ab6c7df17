/*
 * Handles the refuse button of the launch notice: it dismisses the dialog, finishes LunchActivity
 * and kills the process, leaving showNotice untouched.
 */
package com.weltetia.app.reader;

import android.app.Dialog;
import android.view.View;

final class RefuseClickListener implements View.OnClickListener
{
    final LunchActivity activity;

    final Dialog dialog;

    RefuseClickListener(LunchActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // With a null dialog the click does nothing.
        if(null != dialog)
        {
            dialog.dismiss();
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
