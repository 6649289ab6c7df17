/*
 * Handles the agree button of the launch notice dialog. It stores showNotice as false so later
 * launches skip the notice, closes the dialog, and then reveals the splash through
 * startSplashFlow.
 */
package com.weltetia.app.reader;

import android.app.Dialog;
import android.view.View;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;

final class AgreeClickListener implements View.OnClickListener
{
    final LunchActivity activity;

    final Dialog dialog;

    AgreeClickListener(LunchActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        SharedPrefsUtil.putBooleanPref("showNotice", false);
        dialog.dismiss();
        activity.startSplashFlow();
    }
}
