/*
 * Converts dp to pixels using the application's display density. It adds 0.5 before truncating, so
 * 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.weltetia.app.reader.helpers;

import com.weltetia.app.reader.MyApplication;

public final class DensityUtil
{
  public static int dpToPx(float paramFloat)
  {
    return (int)(0.5F + paramFloat * MyApplication.getInstance().getResources().getDisplayMetrics().density);
  }
}
