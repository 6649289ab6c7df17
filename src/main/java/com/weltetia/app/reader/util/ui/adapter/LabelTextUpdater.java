/*
 * When run, copies the adapter's keyword2 into its search input, doing nothing while that input is
 * null.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class LabelTextUpdater implements Runnable {
   final BookSearchAdapter page;

   LabelTextUpdater(BookSearchAdapter page) {
      this.page = page;
   }

   @Override
   public final void run() {
      if(this.page.searchInput != null) {
         this.page.searchInput.setText(this.page.keyword2);
      }

   }
}
