/*
 * Runs the spoken phrase the user picks from the voice results list as a search, then closes that
 * list.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.DialogInterface;

final class ResultItemClickListener implements DialogInterface.OnClickListener
{
	ResultItemClickListener(SearchPanel panel, String items[])
	{
		super();
		this.panel = panel;
		this.items = items;
	}

	private final SearchPanel panel;
	private final String[] items;

	@Override
	public final void onClick(DialogInterface d, int index)
	{
		new StringBuilder("content:").append(index).append(" ").append(items[index]).append(" ");
		// The index is the row position in the dialog, which lines up with the array the dialog
		// was built from.
		final String word = items[index];
		panel.submitSearch(word);  
		// panel.dialog was set by ShowResultDialogTask when this list was shown.
		panel.dialog.dismiss();
	}
}
