/*
 * Passes objects between activities by reference. Each object is stored in a static in-process
 * Hashtable under a generated string key, and only that key travels in the Intent. takeObject
 * removes the entry, so each stored object can be fetched only once.
 */
package com.weltetia.app.reader.helpers;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Hashtable;

public final class IntentExtrasCache
{
  public static Hashtable extras = new Hashtable();
  private static long lastTimestamp = 0L;
  
  public static String generateKey()
  {
    // Each key is the previous key plus the current time, so successive keys keep growing even
    // within the same millisecond.
    lastTimestamp = lastTimestamp + System.currentTimeMillis();
    return "" + lastTimestamp;
  }
  
  public static Object getExtraObject(Intent paramIntent, String paramString)
  {
    String str = paramIntent.getStringExtra(paramString);
    Object localObject = null;
    // A missing or empty extra yields null without touching the table.
    if (!TextUtils.isEmpty(str)) {
      localObject = takeObject(str);
    }
    return localObject;
  }
  
  public static void putExtraObject(Intent paramIntent, String paramString, Object paramObject)
  {
    String str = generateKey();
    putObject(str, paramObject);
    paramIntent.putExtra(paramString, str);
    extras.put(str, paramObject);
  }
  
  public static void putObject(String paramString, Object paramObject)
  {
    extras.put(paramString, paramObject);
  }
  
  public static Object takeObject(String paramString)
  {
    Object localObject = extras.get(paramString);
    extras.remove(paramString);
    return localObject;
  }
}
