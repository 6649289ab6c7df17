/*
 * On its action, schedules the page's reloadData through a ReloadRunnable, posted with
 * runOnUiDelayed and a delay argument of 500.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.util.ui.view.ActionCallback;

final class ReloadDelayListener implements ActionCallback {
   final BookSearchAdapter page;

   ReloadDelayListener(BookSearchAdapter page) {
      this.page = page;
   }

   @Override
   public final void onAction() {
      this.page.purchasedActivity.runOnUiDelayed(new ReloadRunnable(this), 500);
   }
}
