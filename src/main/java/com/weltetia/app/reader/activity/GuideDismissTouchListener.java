/*
 * On the first touch, hides the touched view and stores false under the "localGuidePage"
 * preference.
 */
package com.weltetia.app.reader.activity;

import android.view.MotionEvent;
import android.view.View;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;

final class GuideDismissTouchListener
  implements View.OnTouchListener
{
  final JDMyLocalResActivity activity;

  GuideDismissTouchListener(JDMyLocalResActivity paramJDMyLocalResActivity)
  {
    this.activity = paramJDMyLocalResActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // 8 is View.GONE; returning true consumes the touch so it does not reach views underneath.
    paramView.setVisibility(8);
    SharedPrefsUtil.putBooleanPref("localGuidePage", false);
    return true;
  }
}
