/*
 * On any touch of the attached view, asks the input method service to show the soft keyboard for
 * that view. It returns false so the view's own touch handling still runs.
 */
package com.unionpay.upomp.bypay.other;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.bypay.activity.AddCardActivity;

public final class SoftInputTouchListener implements View.OnTouchListener {
    final AddCardActivity activity;

    public SoftInputTouchListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(v, 2);
        return false;
    }
}
