/*
 * Shows the result AlertDialog prepared by FeedbackSubmitCallback when run; the callback posts it
 * through the activity's runOnUi.
 */
package com.weltetia.app.reader.activity;

import android.app.AlertDialog;

final class ShowSuccessDialogRunnable implements Runnable {

  final AlertDialog.Builder builder;
  final FeedbackSubmitCallback callback;

  ShowSuccessDialogRunnable(FeedbackSubmitCallback callback, AlertDialog.Builder builder) {
    this.callback = callback;
    this.builder = builder;
  }

  @Override
  public final void run() {
    builder.show();
  }
}
