/*
 * Hides the reading guide on its first touch and stores false under readBookGuidePage, so
 * ReaderHandler does not show the guide again; returning true consumes the touch.
 */
package com.weltetia.app.reader.localreading;

import android.view.MotionEvent;
import android.view.View;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;

final class GuideTouchListener
  implements View.OnTouchListener
{
  final PageLoader host;

  GuideTouchListener(PageLoader paramPageLoader)
  {
    host = paramPageLoader;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    paramView.setVisibility(8);
    SharedPrefsUtil.putBooleanPref("readBookGuidePage", false);
    return true;
  }
}
