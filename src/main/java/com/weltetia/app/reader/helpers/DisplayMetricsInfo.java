/*
 * Derives density settings from an app's ApplicationInfo flags. Three input bits each add fixed
 * bits to flags, and bit 0x2000 decides scaling. With 0x2000 set, densityDpi is the device's
 * lcdDensity and scale is 1. Otherwise densityDpi is 160 and scale is lcdDensity / 160, so 320
 * gives scale 2.0 and inverseScale 0.5.
 */
package com.weltetia.app.reader.helpers;

import android.content.pm.ApplicationInfo;

public final class DisplayMetricsInfo
{
  public final int densityDpi;
  public int flags;
  public final float inverseScale;
  public final float scale;
  
  public DisplayMetricsInfo(ApplicationInfo appInfo)
  {
    if ((appInfo.flags & 0x800) != 0) {
      this.flags |= 0x18;
    }
    if ((appInfo.flags & 0x80000) != 0) {
      this.flags |= 0x60;
    }
    if ((appInfo.flags & 0x1000) != 0) {
      this.flags |= 0x6;
    }
    if ((appInfo.flags & 0x2000) != 0)
    {
      this.densityDpi = SystemDensityResolver.lcdDensity;
      this.scale = 1.0F;
      this.inverseScale = 1.0F;
      return;
    }
    this.densityDpi = 160;
    this.scale = (SystemDensityResolver.lcdDensity / 160.0F);
    this.inverseScale = (1.0F / this.scale);
    // Bit 1 is added to flags only on the scaled path.
    this.flags = (0x1 | this.flags);
  }
}
