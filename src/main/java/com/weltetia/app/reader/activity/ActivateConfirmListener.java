/*
 * Positive-button handler of the activation dialog. It calls
 * JDMyOnlineReadCardActivity.activateCard with the tag captured when the button was clicked, then
 * dismisses the dialog.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class ActivateConfirmListener
  implements OnDialogClickListener
{
  final ActivateCardClickListener parent;
  final String tag;

  ActivateConfirmListener(ActivateCardClickListener paramActivateCardClickListener, String paramString)
  {
    this.parent = paramActivateCardClickListener;
    this.tag = paramString;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    JDMyOnlineReadCardActivity.activateCard(this.parent.activity, this.tag);
    paramOptionDialog.dismiss();
  }
}
