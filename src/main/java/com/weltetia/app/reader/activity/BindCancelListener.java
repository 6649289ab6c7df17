/*
 * Negative-button handler of the bind-card dialog; it only dismisses it, which is needed because
 * that dialog is built with dismissOnClick set to false.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class BindCancelListener
  implements OnDialogClickListener
{
  final BindCardClickListener parent;

  BindCancelListener(BindCardClickListener paramBindCardClickListener)
  {
    this.parent = paramBindCardClickListener;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    paramOptionDialog.dismiss();
  }
}
