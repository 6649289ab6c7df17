/*
 * Makes the soft keyboard appear for whichever view this listener is attached to when it is
 * touched.
 */
package com.unionpay.upomp.bypay.other;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.bypay.activity.PayItActivity;

public final class ShowKeyboardOnTouchListener implements View.OnTouchListener
{
	final PayItActivity activity;

	public ShowKeyboardOnTouchListener(PayItActivity activity) {
		this.activity = activity;
		
	}

	/**
	 * Flag 2 is InputMethodManager.SHOW_FORCED. Returning false lets the view still process the
	 * touch itself.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(v, 2);
		return false;
	}
}
