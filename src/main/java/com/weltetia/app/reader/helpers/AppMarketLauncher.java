/*
 * Opens an app's detail page in a market app through a custom URI scheme. When no activity can
 * handle that URI, it opens the market's installer download instead, and a static flag records
 * that this fallback happened.
 */
package com.weltetia.app.reader.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppMarketLauncher
{
  /**
   * Set after the installer fallback and cleared after a successful market launch. While it is
   * true, calls go ahead even when paramBoolean is false.
   */
  private static boolean fallbackShown = false;
  
  public static void openMarketDetail(Context paramContext, String paramString, boolean paramBoolean)
  {
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("91market://details?id=" + paramString));
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets paramContext start an activity even
    // if it is not an Activity.
    localIntent.addFlags(268435456);
    boolean bool = isActivityAvailable(paramContext, localIntent);
    // With paramBoolean false and no earlier fallback, the call does nothing at all.
    if ((paramBoolean) || (fallbackShown))
    {
      if (bool)
      {
        paramContext.startActivity(localIntent);
        fallbackShown = false;
      }
      else
      {
        // market app not installed: open its installer download instead
        localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://dl.sj.91.com/business/91soft/91assistant_Andphone_lite163.apk"));
        localIntent.addFlags(268435456);
        paramContext.startActivity(localIntent);
        fallbackShown = true;
      }
    }
  }
  
  private static boolean isActivityAvailable(Context paramContext, Intent paramIntent)
  {
    boolean bool = false;
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      if (!localPackageManager.queryIntentActivities(paramIntent, 0).isEmpty()) {
        bool = true;
      }
    }
    catch (Exception localException) {}
    return bool;
  }
}
