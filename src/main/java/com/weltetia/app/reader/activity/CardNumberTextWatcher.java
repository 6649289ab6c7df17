/*
 * Watches the password input and appends a dash once the current group reaches maxInputLength
 * characters, as long as the text has fewer than minInputLength groups. Only afterTextChanged does
 * any work.
 */
package com.weltetia.app.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberTextWatcher
  implements TextWatcher
{
  final JDMyOnlineReadCardActivity activity;

  CardNumberTextWatcher(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    String str1 = paramEditable.toString();
    int i;
    // Text ending in a dash is skipped. The append below re-enters this watcher, and the new
    // trailing dash is what stops it from recursing.
    if ((str1.length() > 0) && (!str1.equals("")) && (!str1.endsWith("-")))
    {
      String[] arrayOfString = str1.split("-");
      i = arrayOfString.length;
      // Example with maxInputLength 4: "ABCD-EFGH" splits into 2 groups and the last has 4
      // characters, so a dash is appended only if minInputLength is above 2.
      String str2 = arrayOfString[(i - 1)];
      if ((str2.length() == JDMyOnlineReadCardActivity.maxInputLength) && (i < JDMyOnlineReadCardActivity.minInputLength))
        this.activity.cardPasswordInput.append("-");
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
