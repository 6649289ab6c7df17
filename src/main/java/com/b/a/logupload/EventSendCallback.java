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

   }

   @Override
   public final void onError(String url) {
       DeviceInfoCollector.getInstance();
       DeviceInfoCollector.onSendFailed();
  }
}
