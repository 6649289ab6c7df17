/*
 * Runnable that starts JDMyPurchasedEBookActivity with the captured tab id as the "tabId" int
 * extra.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;

final class OpenPurchasedTabTask
  implements Runnable
{
  final JDMyLocalResActivity activity;
  final int tabId;

  OpenPurchasedTabTask(JDMyLocalResActivity paramJDMyLocalResActivity, int paramInt)
  {
    this.activity = paramJDMyLocalResActivity;
    this.tabId = paramInt;
  }

  public final void run()
  {
    Intent localIntent = new Intent(this.activity, JDMyPurchasedEBookActivity.class);
    localIntent.putExtra("tabId", this.tabId);
    this.activity.startActivity(localIntent);
  }
}
