package com.weltetia.app.reader.activity;

/**
 * Runnable that refreshes the sliding menu of the owner's activity when it runs.
 */
final class OwnerRefreshTask
  implements Runnable
{
  final SelectCategoryRunnable owner;

  OwnerRefreshTask(SelectCategoryRunnable paramSelectCategoryRunnable)
  {
    this.owner = paramSelectCategoryRunnable;
  }

  public final void run()
  {
    this.owner.activity.slidingMenu.refresh();
  }
}
