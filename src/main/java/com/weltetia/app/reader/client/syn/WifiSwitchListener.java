/*
 * Reacts to the wifi switch in SynSettingActivity: shows one of two fixed labels, stores the state
 * in wifiEnabled and saves it together with the current sync flag.
 */
package com.weltetia.app.reader.client.syn;

import android.widget.CompoundButton;

final class WifiSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final SynSettingActivity activity;

    WifiSwitchListener(SynSettingActivity synSettingActivity)
    {
        activity = synSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        if(checked)
            activity.wifiStateText.setText("\u5F00\u542F");
        else
            activity.wifiStateText.setText("\u5173\u95ED");
        // This must be assigned before saving, because saveState reads both flags from the
        // activity fields.
        activity.wifiEnabled = checked;
        SyncPreferences.saveState(activity.syncEnabled, activity.wifiEnabled);
    }
}
