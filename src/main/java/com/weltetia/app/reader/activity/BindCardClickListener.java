/*
 * Opens the bind-card dialog, using the activity's bindCardDialogView as its body. The dialog
 * stays open when a button is pressed, so BindConfirmListener and BindCancelListener each dismiss
 * it themselves.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class BindCardClickListener
  implements View.OnClickListener
{
  final JDMyOnlineReadCardActivity activity;

  BindCardClickListener(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void onClick(View paramView)
  {
    // This must run before customView is assigned below, because the builder takes
    // bindCardDialogView as it stands after this call.
    JDMyOnlineReadCardActivity.prepareBindCardDialog(this.activity);
    OptionDialogBuilder localOptionDialogBuilder = new OptionDialogBuilder(this.activity);
    localOptionDialogBuilder.titleText = this.activity.getResources().getString(R.string.read_card_bind);
    localOptionDialogBuilder.customView = this.activity.bindCardDialogView;
    // With this off, a failed validation in BindConfirmListener leaves the dialog open so the user
    // can correct the fields.
    localOptionDialogBuilder.dismissOnClick = false;
    localOptionDialogBuilder.setPositiveButtonText(this.activity.getString(R.string.bind), new BindConfirmListener(this));
    localOptionDialogBuilder.setNegativeButtonText(this.activity.getString(R.string.cancel), new BindCancelListener(this));
    localOptionDialogBuilder.create().show();
  }
}
