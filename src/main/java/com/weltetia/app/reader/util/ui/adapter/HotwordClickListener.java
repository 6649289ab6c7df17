/*
 * Runs a search for a tapped hot word by opening the results screen with the word's text. Views
 * that are not TextViews, or that show no text, are ignored.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.util.MyActivity;

final class HotwordClickListener implements View.OnClickListener
{
	HotwordClickListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;
	
	@Override
	public final void onClick(View view)
	{
		String keyword = null;
		if (view instanceof TextView)
		{
			keyword = ((TextView)view).getText().toString();
		}

		if (!TextUtils.isEmpty(keyword))
		{
			Intent intent = new Intent(panel.activity.getApplicationContext(),SearchResultActivity.class);
			intent.putExtra("searchWord", keyword);
			((MyActivity)panel.activity).overridePendingTransition(0, 0);
			// The launch sits between overridePendingTransition(0, 0) calls so it runs without a
			// transition animation; unlike SearchPanel.submitSearch, the word is not added to
			// history.
			panel.activity.startActivity(intent);
			((MyActivity)panel.activity).overridePendingTransition(0, 0);
		}
	}
}
