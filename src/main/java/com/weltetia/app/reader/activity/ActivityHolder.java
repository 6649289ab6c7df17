/*
 * Keeps process-wide static references to the current Activity and the current MyActivity, read
 * and written through paired static accessors; the two slots are independent, and both stay null
 * until their setters are called.
 */
package com.weltetia.app.reader.activity;

import android.app.Activity;

import com.weltetia.app.reader.util.MyActivity;

public final class ActivityHolder
{
  private static Activity currentActivity = null;
  private static MyActivity currentMyActivity;
  public static Activity getCurrentActivity()
  {
    return currentActivity;
  }

  public static void setCurrentActivity(Activity currentActivity)
  {
	  ActivityHolder.currentActivity = currentActivity;
  }

  public static MyActivity getCurrentMyActivity() {
    return currentMyActivity;
  }

  public static void setCurrentMyActivity(MyActivity currentMyActivity) {
    ActivityHolder.currentMyActivity = currentMyActivity;
  }
}
