/*
 * Positive-button handler of the bind-card dialog. It reads both inputs and stores them
 * upper-cased on the activity. Then it hashes the password with LoginActivity.hashPassword and
 * calls bindCard only when both values are non-empty. Otherwise it sets an error on the first
 * empty field and leaves the dialog open.
 */
package com.weltetia.app.reader.activity;

import android.text.TextUtils;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.util.TextColorizer;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class BindConfirmListener
  implements OnDialogClickListener
{
  final BindCardClickListener parent;

  BindConfirmListener(BindCardClickListener paramBindCardClickListener)
  {
    this.parent = paramBindCardClickListener;
  }

  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    String str1 = this.parent.activity.cardIdInput.getText().toString();
    String str2 = this.parent.activity.cardPasswordInput.getText().toString();
    this.parent.activity.cardIdText = str1.toUpperCase();
    this.parent.activity.cardPasswordText = str2.toUpperCase();
    // The upper-cased password is what gets hashed, so "ab12" and "AB12" give the same hash. The
    // hash is computed before validation, so it also runs on an empty password.
    String str3 = LoginActivity.hashPassword(this.parent.activity.cardPasswordText);
    // The id is checked first, so when both fields are empty only the id field shows an error.
    if (TextUtils.isEmpty(this.parent.activity.cardIdText))
      this.parent.activity.cardIdInput.setError(TextColorizer.createColoredText(this.parent.activity.getResources().getString(R.string.read_card_id_is_not_null)));
    else if (TextUtils.isEmpty(this.parent.activity.cardPasswordText))
      this.parent.activity.cardPasswordInput.setError(TextColorizer.createColoredText(this.parent.activity.getResources().getString(R.string.read_card_pass_is_not_null)));
    else
    {
      JDMyOnlineReadCardActivity.bindCard(this.parent.activity, this.parent.activity.cardIdText, str3);
      // Dismissing here is required because the dialog was built with dismissOnClick set to false.
      paramOptionDialog.dismiss();
    }
  }
}
