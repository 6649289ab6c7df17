/*
 * Delivers BasePageView's queued messages. While the page's visible flag is false, message 0 calls
 * onContentReady; other messages, and any message while the page is visible, are dropped.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler {
   final BasePageView page;

   PageHandler(BasePageView page) {
      this.page = page;
   }

   @Override
   public final void handleMessage(Message message) {
      if(!this.page.visible) {
         switch(message.what) {
         case 0:
            this.page.onContentReady();
            return;
         default:
            return;
         }
      }
   }
}
