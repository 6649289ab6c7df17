/*
 * Shows a confirm dialog when an activate button is clicked. The clicked view's tag goes to
 * ActivateConfirmListener, which starts the activation. CancelDialogListener only closes the
 * dialog.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class ActivateCardClickListener
  implements View.OnClickListener
{
  final JDMyOnlineReadCardActivity activity;

  ActivateCardClickListener(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void onClick(View paramView)
  {
    // The view's tag must be a String or null, or the cast throws; it is captured now and later
    // passed unchanged to activateCard.
    String str = (String)paramView.getTag();
    OptionDialogBuilder localOptionDialogBuilder = new OptionDialogBuilder(this.activity);
    localOptionDialogBuilder.titleText = this.activity.getResources().getString(R.string.activate_read_card);
    localOptionDialogBuilder.messageText = this.activity.getResources().getString(R.string.is_activate_read_card);
    localOptionDialogBuilder.setPositiveButtonText(this.activity.getString(R.string.activate), new ActivateConfirmListener(this, str));
    localOptionDialogBuilder.setNegativeButtonText(this.activity.getString(R.string.cancel), new CancelDialogListener(this));
    localOptionDialogBuilder.create().show();
  }
}
