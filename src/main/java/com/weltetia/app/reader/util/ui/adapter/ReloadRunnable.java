/*
 * Runs reloadData on the page held by the listener that scheduled it.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class ReloadRunnable implements Runnable {
   final ReloadDelayListener listener;

   ReloadRunnable(ReloadDelayListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.page.reloadData();
   }
}
