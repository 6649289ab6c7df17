/*
 * Change listener for the message-push checkbox on the sync settings screen; its handler does
 * nothing with the new state.
 */
package com.weltetia.app.reader.client.syn;

import android.widget.CompoundButton;

final class SynMsgPushListener implements CompoundButton.OnCheckedChangeListener
{
    final SynSettingActivity activity;

    SynMsgPushListener(SynSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
