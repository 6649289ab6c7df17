/*
 * Reads and writes single boolean or string values in one private preferences file of the
 * application, "share.lag". Writes use commit, which blocks until the value is stored, and a
 * missing string reads as an empty string.
 */
package com.weltetia.app.reader.helpers;

import android.content.SharedPreferences;

import com.weltetia.app.reader.MyApplication;

public final class SharedPrefsUtil
{
  public static boolean getBooleanPref(String key, boolean defaultValue)
  {
    return MyApplication.getInstance().getSharedPreferences("share.lag", 0).getBoolean(key, defaultValue);
  }
  
  public static String getStringPref(String key)
  {
    return MyApplication.getInstance().getSharedPreferences("share.lag", 0).getString(key, "");
  }
  
  public static void putBooleanPref(String key, boolean p)
  {
    SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences("share.lag", 0).edit();
    editor.putBoolean(key, p);
    editor.commit();
  }
  
  public static void putStringPref(String key, String value)
  {
    SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences("share.lag", 0).edit();
    editor.putString(key, value);
    editor.commit();
  }
}
