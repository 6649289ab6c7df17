/*
 * Records the stored plugin version and checks for a newer plugin build. checkUpdate sends a POST
 * request to the configured update host with encoded partner parameters, no progress display and
 * no file cache, through the current activity's loader, and UpgradeCallback receives the reply.
 * Nothing is sent when skipUpdateCheck is set or no activity is current.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.os.Looper;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.HttpLoader;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.SubPartnerEncoder;

/**
 * Asks the update host for a newer plugin build; UpgradeCallback stores the reply in the shared
 * PluginInfo.
 */
public final class PluginUpgrader {
    /**
     * Shared PluginInfo that both this class and UpgradeCallback read and write.
     */
    static PluginInfo config = PluginInfo.get();

    public static void savePdfVersion(String s) {
        // Persists the version under the key pdfVersion and keeps the in-memory savedVersion in
        // step with it.
        SharedPrefsUtil.putStringPref("pdfVersion", s);
        config.savedVersion = s;
    }

    public static void checkUpdate() {
        if (!PluginUpgrader.config.skipUpdateCheck) {
            MyActivity activity = MyApplication.getInstance().getCurrentActivity();
            if (activity == null)
                return;
            else {
                DataRequest dataRequest = activity.createTaskRunner();
                UpgradeCallback upgradeCallback = new UpgradeCallback();
                RequestTask requestTask = new RequestTask();
                // The host comes from the updateHost config value; the action path is fixed.
                requestTask.setUrl((new StringBuilder("https://"))
                        .append(ConfigUtil.getString("updateHost")).append("/versionExecute_pluginUpgrade.action").toString());
                requestTask.setFunctionId("version");
                requestTask.setListener(upgradeCallback);
                requestTask.setShowProgress(false);
                requestTask.setLocalFileCache(false);
                requestTask.setJsonParams(SubPartnerEncoder.encode());
                requestTask.setPost(true);
                HttpLoader httptask = dataRequest.createLoader(requestTask);
                // Off the main thread (the plugin download) the caller reads the answer right after,
                // so the check runs on its thread.
                if (Looper.myLooper() == Looper.getMainLooper())
                    (new Thread(new TaskRunnable(httptask))).start();
                else
                    new TaskRunnable(httptask).run();
                return;
            }
        } else {
            return;
        }
    }
}
