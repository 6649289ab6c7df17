/*
 * Dialog button handler that hands its captured Runnable to the activity's requireLogin instead of
 * running it itself. It does not dismiss the dialog.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RunOnConfirmListener
  implements OnDialogClickListener
{
  final JDMyLocalResActivity activity;
  final Runnable callback;

  RunOnConfirmListener(JDMyLocalResActivity paramJDMyLocalResActivity, Runnable paramRunnable)
  {
    this.activity = paramJDMyLocalResActivity;
    this.callback = paramRunnable;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    this.activity.requireLogin(this.callback);
  }
}
