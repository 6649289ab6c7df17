/*
 * Runnable that takes the object stored under "key" in IntentExtrasCache for the captured intent
 * and passes it to handleBundle. That object must be a Bundle or null, or the cast throws.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.reader.helpers.IntentExtrasCache;

final class RestoreIntentStateTask
  implements Runnable
{
  final JDMyLocalResActivity activity;
  final Intent intent;

  RestoreIntentStateTask(JDMyLocalResActivity paramJDMyLocalResActivity, Intent paramIntent)
  {
    this.activity = paramJDMyLocalResActivity;
    this.intent = paramIntent;
  }

  public final void run()
  {
    this.activity.handleBundle((Bundle)IntentExtrasCache.getExtraObject(this.intent, "key"));
  }
}
