package com.weltetia.app.reader.activity;

/**
 * Runnable that slides the owner's sliding menu back to the shelf page when it runs.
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
    this.owner.activity.slidingMenu.showNextPage();
  }
}
