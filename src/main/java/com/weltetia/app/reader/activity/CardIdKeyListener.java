/*
 * Key listener for the dashed password input. When the text ends in a dash and the cursor is at
 * the end, one delete removes both the dash and the character before it. Other keys are not
 * consumed.
 */
package com.weltetia.app.reader.activity;

import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;

final class CardIdKeyListener
  implements View.OnKeyListener
{
  final JDMyOnlineReadCardActivity activity;

  CardIdKeyListener(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean flag = true;
    int i = paramKeyEvent.getAction();
    // 67 is KeyEvent.KEYCODE_DEL. Action 1 is ACTION_UP; key-up events are consumed without
    // change, so only key-down does the work.
    if (paramInt == 67)
    {
      if (i == 1)
        return flag;
      String str = this.activity.cardPasswordInput.getText().toString();
      if ((str.endsWith("-")) && (str.length() > JDMyOnlineReadCardActivity.maxInputLength) && (Selection.getSelectionEnd(this.activity.cardPasswordInput.getText()) == str.length()))
      {
        // For example, "ABCD-" has its last dash at index 4, so the text becomes substring(0, 3),
        // "ABC", and the cursor moves to index 3.
        this.activity.cardPasswordInput.setText(str.substring(0, -1 + str.lastIndexOf("-")));
        Selection.setSelection(this.activity.cardPasswordInput.getText(), -1 + str.lastIndexOf("-"));
        return flag;
      }
    }
    flag = false;
    return flag;
  }
}
