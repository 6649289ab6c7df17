/*
 * Reacts to edits in the search field by showing or hiding the clear button and refiltering the
 * history dropdown with the new text.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchTextWatcher2 implements TextWatcher
{
	SearchTextWatcher2(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	final SearchPanel panel;
	
	@Override
	public void afterTextChanged(Editable editable) 
	{
		// Runs on every edit, including setText calls from the clear button and from a history
		// item click.
		panel.filterHistory(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int start,int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int start,int before, int count)
	{
		if (TextUtils.isEmpty(charsequence))
		{
			panel.clearButton.setVisibility(View.GONE);
		}
		else
		{
			panel.clearButton.setVisibility(View.VISIBLE);
			// A new ClearInputListener is attached on each non-empty change, and each one replaces
			// the one before.
			panel.clearButton.setOnClickListener(new ClearInputListener(this));
		}
		if (!TextUtils.isEmpty(charsequence) || charsequence.toString().trim().length() != 0)
		{
			JSONObject jasonObject = new JSONObject();
			try {
				jasonObject.put("keyword", charsequence.toString());
			} catch (JSONException e) {
				e.getMessage();
			}
		}
	}
}
