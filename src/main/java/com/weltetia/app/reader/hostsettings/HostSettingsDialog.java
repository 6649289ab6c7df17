/*
 * Builds and shows the host settings dialog. showHostSettings inflates the form, offers suggestion
 * lists for most host fields, reads the saved testHost file into ConfigUtil.hostProperties and
 * fills every field from that configuration. The positive button saves through HostSaveListener,
 * while the negative button and cancelling go to DialogDismissListener and DialogCancelListener;
 * all three continue the launch flow of a LunchActivity. The finished builder is shown via a
 * ShowDialogRunnable passed to the activity's runOnUi.
 */
package com.weltetia.app.reader.hostsettings;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.DropdownAdapter;

import java.io.FileInputStream;

public final class HostSettingsDialog {
    // labels for the slide mode spinner
    private static final String[] modeLabels = new String[]{"旧版", "新旧整合", "新版"};

    public static void showHostSettings(final MyActivity activity)
    {
        final View v = LayoutInflater.from(activity).inflate(R.layout.host_set_5_test,null,false);
        final AutoCompleteTextView gwHost = (AutoCompleteTextView) v.findViewById(R.id.gw_host);
        // The first suggestion is the configured value at this point, read before the saved file
        // is loaded below, so it can differ from the text the field is later given.
        String[] gwHostOpts = new String[]{ConfigUtil.getString("host"), "10.10.224.43:8793", "192.168.192.72:8001"};
        final ArrayAdapter<String> gwHostAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, gwHostOpts);
        gwHost.setAdapter(gwHostAdapter);
        final AutoCompleteTextView onlineHost = (AutoCompleteTextView) v.findViewById(R.id.online_host);
        String[] onlineHostOpts = new String[]{ConfigUtil.getString("onlineReadHost"), "10.10.224.43:8773", "192.168.192.72:8010"};
        final ArrayAdapter<String> onlineHostAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, onlineHostOpts);
        onlineHost.setAdapter(onlineHostAdapter);
        final AutoCompleteTextView orderHost = (AutoCompleteTextView) v.findViewById(R.id.order_host);
        // The order host suggestions start from the host key, not orderHost.
        String[] orderHostOpts = new String[]{ConfigUtil.getString("host"), "10.10.224.43:8793", "192.168.192.72:8001"};
        final ArrayAdapter<String> orderHostAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, orderHostOpts);
        orderHost.setAdapter(orderHostAdapter);
        final AutoCompleteTextView noteHost = (AutoCompleteTextView) v.findViewById(R.id.note_host);
        // The note host field gets no suggestion adapter.
        final AutoCompleteTextView downloadHost = (AutoCompleteTextView) v.findViewById(R.id.download_host);
        String[] downloadHostOpts = new String[]{ConfigUtil.getString("dBookHost"), "10.10.225.230:10012", "10.10.225.218:10012","192.168.228.132:8007"};
        final ArrayAdapter<String> downloadHostAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, downloadHostOpts);
        downloadHost.setAdapter(downloadHostAdapter);
        final EditText updateHost = (EditText) v.findViewById(R.id.update_host);
        final Spinner slideModeSpinner = (Spinner) v.findViewById(R.id.slideModeSpinner);

        // Loading the saved file before the setText calls makes the fields show what was last
        // saved. On first use the file is absent, openFileInput throws, and the fields fall back
        // to the existing configuration.
        try {
            FileInputStream inStream = activity.openFileInput("testHost");
            if(inStream != null)
            {
                ConfigUtil.hostProperties.load(inStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gwHost.setText(ConfigUtil.getString("host"));
        onlineHost.setText(ConfigUtil.getString("onlineReadHost"));
        noteHost.setText(ConfigUtil.getString("noteHost"));
        orderHost.setText(ConfigUtil.getString("orderHost"));
        downloadHost.setText(ConfigUtil.getString("dBookHost"));
        updateHost.setText(ConfigUtil.getString("updateHost"));

        final DropdownAdapter slideModeAdapter = new DropdownAdapter(activity, modeLabels);
        slideModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        slideModeSpinner.setAdapter(slideModeAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("设置服务器配置");
        builder.setView(v);
        builder.setPositiveButton("确定", new HostSaveListener(gwHost, onlineHost, noteHost, downloadHost, orderHost, updateHost, activity, slideModeSpinner));
        builder.setNegativeButton("取消", new DialogDismissListener(activity));
        builder.setOnCancelListener(new DialogCancelListener(activity));

        Runnable dialogRunnable=new ShowDialogRunnable(builder);
        activity.runOnUi(dialogRunnable);
    }

}
