/*
 * Opens the history dropdown when the search field gains focus and closes it when focus leaves.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener
{
	SearchFocusListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		if(hasFocus){
			// The list is shown first; filterHistory then narrows it to entries containing the
			// current text, and the adapter hides it again when none match.
			panel.historyList.setVisibility(View.VISIBLE);
			panel.setHistoryVisible(true);
			if (!panel.history.isEmpty())
			{
				String input = panel.searchEdit.getText().toString();
				panel.filterHistory(input);
			}
			else
			{
				panel.historyList.setVisibility(View.GONE);
			}
		}		
		else
		{
			panel.historyList.setVisibility(View.GONE);
		}
	}
}
