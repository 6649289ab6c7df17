/*
 * Reacts to the sync switch in SynSettingActivity: shows one of two fixed labels, passes the new
 * state to updateWifiSync, stores it in syncEnabled and saves both flags.
 */
package com.weltetia.app.reader.client.syn;

import android.widget.CompoundButton;

final class SyncSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final SynSettingActivity activity;

    SyncSwitchListener(SynSettingActivity synSettingActivity)
    {
        activity = synSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        if(checked)
        {
            activity.syncStateText.setText("\u5F00\u542F");
            activity.updateWifiSync(true);
        } else
        {
            activity.syncStateText.setText("\u5173\u95ED");
            activity.updateWifiSync(false);
        }
        // syncEnabled is assigned before saveState, so the saved sync flag is the new value rather
        // than the previous one.
        activity.syncEnabled = checked;
        SyncPreferences.saveState(activity.syncEnabled, activity.wifiEnabled);
    }
}
