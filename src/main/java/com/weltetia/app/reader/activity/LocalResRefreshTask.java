/*
 * Lets JDMyLocalResActivity.clearCategoryPanel be posted and run later. The captured view is
 * stored but never read by run.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

/**
 * Runnable that delegates to JDMyLocalResActivity.clearCategoryPanel on the captured activity.
 */
final class LocalResRefreshTask
  implements Runnable
{
  final JDMyLocalResActivity activity;
  final View view;

  LocalResRefreshTask(JDMyLocalResActivity paramJDMyLocalResActivity, View paramView)
  {
    this.activity = paramJDMyLocalResActivity;
    this.view = paramView;
  }

  public final void run()
  {
    JDMyLocalResActivity.clearCategoryPanel(this.activity);
  }
}
