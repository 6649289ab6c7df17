/*
 * Settings screen for reading-data sync. It loads the sync, Wi-Fi-only and message-push
 * preferences from SyncPreferences, shows each as a checkbox with a state label, and attaches the
 * switch listeners built in the constructor. The Wi-Fi-only switch depends on the sync switch
 * through updateWifiSync, which enables it only while sync is on.
 */
package com.weltetia.app.reader.client.syn;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.MyActivity;

public class SynSettingActivity extends MyActivity
{
    private boolean pushEnabled;
    private CheckBox pushCheckBox;
    private TextView pushStateText;
    TextView syncStateText;
    TextView wifiStateText;
    private CheckBox syncCheckBox;
    private CheckBox wifiCheckBox;
    /**
     * syncEnabled, wifiEnabled and the two state labels are package-private, so other classes in
     * this package can read and update them.
     */
    boolean syncEnabled;
    boolean wifiEnabled;
    CompoundButton.OnCheckedChangeListener syncListener;
    CompoundButton.OnCheckedChangeListener wifiListener;
    CompoundButton.OnCheckedChangeListener pushListener;

    public SynSettingActivity()
    {
        // Starts false and is replaced by the stored preference in onCreate.
        this.pushEnabled = false;
        this.syncListener = new SyncSwitchListener(this);
        this.wifiListener = new WifiSwitchListener(this);
        this.pushListener = new SynMsgPushListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readbooksetting);
        ((TextView) findViewById(R.id.titleText)).setText("\u9605\u8bfb\u6570\u636e\u540c\u6b65");
        syncEnabled = SyncPreferences.isSynchronized();
        wifiEnabled = SyncPreferences.isWifiOn();
        pushEnabled = SyncPreferences.isCloudMsgEnabled();
        syncStateText = (TextView) findViewById(R.id.text_readbooksynchroniced_state);
        wifiStateText = (TextView) findViewById(R.id.text_doswitchwifiSynchronizedState);
        syncCheckBox = (CheckBox) findViewById(R.id.checkBox_doswitchSynchronized);
        pushStateText = (TextView) findViewById(R.id.text_setting_msg_pushState);
        pushCheckBox = (CheckBox) findViewById(R.id.checkBox_setting_msg_push);
        // When the singleBookPack config flag is true, the MyListItem3 row is hidden; 8 is
        // View.GONE.
        if (ConfigUtil.getBoolean("singleBookPack",
                Boolean.valueOf(false)))
        {
            findViewById(R.id.MyListItem3).setVisibility(8);
        }
        else
        {
            findViewById(R.id.MyListItem3).setVisibility(View.VISIBLE);
        }
        wifiCheckBox = (CheckBox) findViewById(R.id.checkBox_doswitchWifi);
        if (syncEnabled)
        {
            // Each label gets one of two fixed texts to match the stored preference, and its
            // checkbox mirrors the same value.
            syncStateText.setText("\u5f00\u542f");
            syncCheckBox.setChecked(true);
        }
        else
        {
            syncStateText.setText("\u5173\u95ed");
            syncCheckBox.setChecked(false);
        }
        if (wifiEnabled)
        {
            wifiStateText.setText("\u5f00\u542f");
            wifiCheckBox.setChecked(true);
        }
        else
        {
            wifiStateText.setText("\u5173\u95ed");
            wifiCheckBox.setChecked(false);
        }
        if (pushEnabled)
        {
            pushStateText.setText("\u5f00\u542f");
            pushCheckBox.setChecked(true);
        }
        else
        {
            pushStateText.setText("\u5173\u95ed");
            pushCheckBox.setChecked(false);
        }
        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not invoke them as if the user had toggled a switch.
        syncCheckBox.setOnCheckedChangeListener(syncListener);
        wifiCheckBox.setOnCheckedChangeListener(wifiListener);
        pushCheckBox.setOnCheckedChangeListener(pushListener);
        // Applies the stored sync preference to the Wi-Fi row; wifiCheckBox and wifiStateText must
        // already be bound by this point.
        updateWifiSync(syncEnabled);
        findViewById(R.id.view_msg_detail).setOnClickListener(new SyncSettingClickListener(this));
    }

    @Override
    public final void initCartViews()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Uses the parameter, not the field of the same name. With Wi-Fi-only on, the Wi-Fi label
     * shows the enabled text while sync is on and the disabled text otherwise; with Wi-Fi-only
     * off, the label is left unchanged. The Wi-Fi checkbox is enabled only while sync is on.
     */
    final void updateWifiSync(boolean syncEnabled)
    {
        if (syncEnabled && wifiEnabled)
        {
            wifiStateText.setText("\u5f00\u542f");
        }
        else if (wifiEnabled)
        {
            wifiStateText.setText("\u5173\u95ed");
        }
        wifiCheckBox.setEnabled(syncEnabled);
    }
}
