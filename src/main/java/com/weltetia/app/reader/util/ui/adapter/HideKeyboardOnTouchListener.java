/*
 * Hides the soft keyboard and drops composing text from the search field whenever the home scroll
 * view is touched.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener
{
    HideKeyboardOnTouchListener(HomePageView page)
    {
        this.page = page;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if (page.searchEditText != null)
		{
			// "input_method" is Context.INPUT_METHOD_SERVICE.
			InputMethodManager imm = (InputMethodManager) page.activity.getSystemService("input_method");
			imm.hideSoftInputFromWindow(page.searchEditText.getWindowToken(), 0);
			page.searchEditText.clearComposingText();
		}
        // Returning false leaves the touch unconsumed, so the scroll view still handles it.
        return false;
    }

    final HomePageView page;
}
