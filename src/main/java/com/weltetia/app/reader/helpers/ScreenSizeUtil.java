/*
 * Reports the screen width and height in pixels, multiplied by DisplayMetricsInfo's scale and
 * computed once per process into sizeCache. computeScreenSize reads the raw display metrics and
 * scales both sides. It uses orientation only to decide which side becomes the width.
 */
package com.weltetia.app.reader.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.weltetia.app.reader.MyApplication;

public final class ScreenSizeUtil
{
  private static ScreenSize sizeCache;
  
  private static ScreenSize computeScreenSize(Context context, ScreenOrientation orientation)
  {
    ScreenSize localScreenSize = new ScreenSize();
    float scale = 1.0F;
    try
    {
      // If the package cannot be found, the scale stays 1.0 and raw pixel counts are used.
      scale = new DisplayMetricsInfo(context.getPackageManager().getApplicationInfo(context.getPackageName(), 128)).scale;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    DisplayMetrics localObject = context.getResources().getDisplayMetrics();
    int i = localObject.widthPixels;
    int j = localObject.heightPixels;
    switch (orientation)
    {
    case ORIENTATION_LANDSCAPE:
      // Landscape puts the longer side in width. For example, 720x1280 pixels at scale 2.0 give
      // width 2560 and height 1440.
      localScreenSize.width = Math.round((i > j ? i : j) * scale);
      localScreenSize.height = Math.round(scale * (i >= j ? j : i));
      break;
    case ORIENTATION_PORTRAIT:
    case ORIENTATION_SQUARE:
    case ORIENTATION_UNDEFINED:
      localScreenSize.width = Math.round(i * scale);
      localScreenSize.height = Math.round(j * scale);
      // falls through: the shorter side always ends up as the width
    default:
      localScreenSize.width = Math.round((i < j ? i : j) * scale);
      localScreenSize.height = Math.round(scale * (i <= j ? j : i));
      break;
    }
    return localScreenSize;
  }
  
  public static int getActivityDisplayWidth(Activity context)
  {
    return context.getWindowManager().getDefaultDisplay().getWidth();
  }
  
  public static int getScreenHeight()
  {
    // The cache is filled on first use with ORIENTATION_UNDEFINED, so width is always the shorter
    // side and later rotations never change it.
    if (sizeCache == null) {
      sizeCache = computeScreenSize(MyApplication.getInstance(), ScreenOrientation.ORIENTATION_UNDEFINED);
    }
    return sizeCache.height;
  }
  
  public static int getScreenWidth()
  {
    if (sizeCache == null) {
      sizeCache = computeScreenSize(MyApplication.getInstance(), ScreenOrientation.ORIENTATION_UNDEFINED);
    }
    return sizeCache.width;
  }
}
