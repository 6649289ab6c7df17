/*
 * Negative-button handler of the activation dialog built by ActivateCardClickListener. It only
 * dismisses the dialog, so no activation request is sent.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class CancelDialogListener
  implements OnDialogClickListener
{
  final ActivateCardClickListener parent;

  CancelDialogListener(ActivateCardClickListener paramActivateCardClickListener)
  {
    this.parent = paramActivateCardClickListener;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    paramOptionDialog.dismiss();
  }
}
