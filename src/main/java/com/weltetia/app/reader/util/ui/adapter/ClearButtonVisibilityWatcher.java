package com.weltetia.app.reader.util.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageButton;

/**
 * Shows the search clear button while the search field has text and hides it again once the text
 * becomes empty, on each text change.
 */
final class ClearButtonVisibilityWatcher implements TextWatcher
{
	ClearButtonVisibilityWatcher(HomePageView page, ImageButton button)
	{
		this.page = page;
		this.button = button;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
        if (TextUtils.isEmpty(s))
        {
			// 8 is View.GONE, so the hidden button takes no layout space; 0 below is View.VISIBLE.
			button.setVisibility(8);
		}
        else
        {
			button.setVisibility(0);
		}

        if (TextUtils.isEmpty(s) && s.toString().trim().length() == 0)
        {
		}
	}

	public void afterTextChanged(Editable s)
	{

	}

	final HomePageView page;
	final ImageButton button;
}
