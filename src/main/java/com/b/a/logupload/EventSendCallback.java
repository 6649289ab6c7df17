/*
 * Request callback for event uploads: onStart turns EventLogSender's static upload flag on so that
 * posted records get deleted, and onError turns it off and reports the failure to
 * DeviceInfoCollector.
 */
package com.b.a.logupload;

import com.mobile.analytics.device.DeviceInfoCollector;
import com.mobile.analytics.net.RequestCallback;

final class EventSendCallback  implements RequestCallback {
final EventLogSender owner;

   EventSendCallback(EventLogSender sender) {
      owner = sender;
   }
   
   @Override
   public final void onStart(String json) {
       // The collector took the batch: its records may now be deleted.
       EventLogSender.setUploadEnabled(true);
   }

   @Override
   public final void onError(String url) {
       EventLogSender.setUploadEnabled(false);
       // The result of getInstance is not used; the failure report goes through the static
       // onSendFailed.
       DeviceInfoCollector.getInstance();
       DeviceInfoCollector.onSendFailed();
  }
}
