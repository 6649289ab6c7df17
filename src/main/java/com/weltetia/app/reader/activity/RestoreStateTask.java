/*
 * Runnable that passes the captured Bundle, null included, to JDMyLocalResActivity.handleBundle
 * when it is run.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;

final class RestoreStateTask
  implements Runnable
{
  final JDMyLocalResActivity activity;
  final Bundle savedState;

  RestoreStateTask(JDMyLocalResActivity paramJDMyLocalResActivity, Bundle paramBundle)
  {
    this.activity = paramJDMyLocalResActivity;
    this.savedState = paramBundle;
  }

  public final void run()
  {
    this.activity.handleBundle(this.savedState);
  }
}
