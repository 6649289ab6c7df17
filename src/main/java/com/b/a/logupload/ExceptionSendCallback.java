/*
 * Request callback for exception uploads: onStart logs the response and enables
 * ExceptionLogSender's deletion step, and onError logs the URL, disables deletion and reports the
 * failure to ErrorReporter.
 */
package com.b.a.logupload;

import com.mobile.analytics.net.RequestCallback;
import com.mobile.analytics.util.Logger;

final class ExceptionSendCallback  implements RequestCallback {
final ExceptionLogSender owner;

   ExceptionSendCallback(ExceptionLogSender sender) {
      owner = sender;
   }
   
   @Override
   public final void onStart(String json) {
       Logger.debug(ExceptionLogSender.tag, "sendData onStart result : " + json);
       ExceptionLogSender.setUploadEnabled(true);
   }

   @Override
   public final void onError(String json) {
       Logger.debug(ExceptionLogSender.tag, "sendData onError url : " + json);
       ExceptionLogSender.setUploadEnabled(false);
       // The result of getInstance is unused; the failure is reported through the static
       // onSendFailed.
       com.mobile.analytics.error.ErrorReporter.getInstance();
       com.mobile.analytics.error.ErrorReporter.onSendFailed();
   }

}
