/*
 * Reads and writes the sync switches in the private preferences file share.lag. saveState writes
 * the sync and wifi flags together in one commit. When a key is missing, the readers fall back to
 * sync on, wifi off and cloud messages on.
 */
package com.weltetia.app.reader.client.syn;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.app.reader.MyApplication;

public final class SyncPreferences
{
    /**
     * Both flags are rewritten on every call, so callers must pass the current value of the flag
     * they are not changing; commit writes synchronously.
     */
    public static void saveState(boolean syncState, boolean wifiState)
    {
        android.content.Context context = MyApplication.getAppContext();
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("share.lag", Context.MODE_PRIVATE).edit();
        editor.putBoolean("synchronizedstate", syncState);
        editor.putBoolean("wifistate", wifiState);
        editor.commit();
    }

    public static boolean isSynchronized()
    {
        android.content.Context context = MyApplication.getAppContext();
        boolean flag = true;
        SharedPreferences sharedPreferences = context.getSharedPreferences("share.lag", Context.MODE_PRIVATE);
        if(sharedPreferences != null)
            flag = sharedPreferences.getBoolean("synchronizedstate", true);
        return flag;
    }

    public static boolean isWifiOn()
    {
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences("share.lag", Context.MODE_PRIVATE);
        boolean flag = false;
        if(sharedPreferences != null)
            flag = sharedPreferences.getBoolean("wifistate", false);
        return flag;
    }

    public static boolean isCloudMsgEnabled()
    {
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences("share.lag", Context.MODE_PRIVATE);
        // False is only the fallback for a null preferences object; a missing key yields true.
        boolean flag = false;
        if(sharedPreferences != null)
            flag = sharedPreferences.getBoolean("jd_cloud_msg", true);
        return flag;
    }
}
