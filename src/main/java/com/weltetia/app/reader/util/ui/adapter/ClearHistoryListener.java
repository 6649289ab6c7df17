/*
 * Empties the saved search history and hides the history dropdown when the clear-all footer is
 * tapped.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ClearHistoryListener implements View.OnClickListener
{
	ClearHistoryListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	private final SearchPanel panel;

	@Override
	public final void onClick(View arg0)
	{
		panel.history.clear();
		// Removing null changes nothing here, but the call still saves the now empty history and
		// refreshes the adapter.
		panel.updateHistory(null, true);
		panel.historyList.setVisibility(View.GONE);

		panel.historyAdapter.setItems(null);
		panel.historyAdapter.notifyDataSetChanged();
		
	}
	
}
