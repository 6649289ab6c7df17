/*
 * Empties the search field and hides the clear button when that button is tapped.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

final class ClearInputListener implements View.OnClickListener
{
	ClearInputListener(SearchTextWatcher2 watcher)
	{
		super();
		this.watcher = watcher;
	}
	
	private final SearchTextWatcher2 watcher;

	@Override
	public final void onClick(View view)
	{
		// Setting null text fires SearchTextWatcher2, which refilters the history against the
		// empty input.
		watcher.panel.searchEdit.setText(null);
		watcher.panel.clearButton.setVisibility(View.GONE);
	}
}
