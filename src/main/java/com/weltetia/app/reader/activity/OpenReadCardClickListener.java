/*
 * Click handler that starts OnlineReadCardActivity; the clicked view is ignored and the intent
 * carries no extras.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;

final class OpenReadCardClickListener
  implements View.OnClickListener
{
  final JDMyOnlineReadCardActivity activity;

  OpenReadCardClickListener(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, OnlineReadCardActivity.class);
    this.activity.startActivity(localIntent);
  }
}
