/*
 * Handles the OK button of the dialog shown when speech recognition is unavailable, and does
 * nothing, since an AlertDialog button already closes the dialog.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	EmptyDialogClickListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;

	@Override
	public final void onClick(DialogInterface d, int arg1)
	{
	}
}
