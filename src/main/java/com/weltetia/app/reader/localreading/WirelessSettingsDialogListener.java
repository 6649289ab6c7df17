/*
 * Dialog button handler that sets the TaskStatus field cancelled to false, opens the system
 * wireless settings through the android.settings.WIRELESS_SETTINGS intent action, and dismisses
 * the dialog.
 */
package com.weltetia.app.reader.localreading;

import android.content.Intent;

import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class WirelessSettingsDialogListener implements OnDialogClickListener {
    final MyActivity activity;
    final TaskStatus readerState;

    WirelessSettingsDialogListener(TaskStatus taskStatus, MyActivity myActivity) {
        this.readerState = taskStatus;
        this.activity = myActivity;
    }

    @Override // com.weltetia.app.reader.util.ui.view.OnDialogClickListener
    public final void onClick(OptionDialog optionDialog, int i) {
        this.readerState.cancelled = false;
        // The intent is started from the given MyActivity, so the settings screen opens on top of
        // it and back returns there.
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        optionDialog.dismiss();
    }
}
