/*
 * Dialog button handler that only dismisses the dialog it is attached to. It keeps the activity it
 * was given but never reads it.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DismissDialogListener2
  implements OnDialogClickListener
{
  final JDMyLocalResActivity activity;

  DismissDialogListener2(JDMyLocalResActivity paramJDMyLocalResActivity)
  {
    this.activity = paramJDMyLocalResActivity;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    paramOptionDialog.dismiss();
  }
}
