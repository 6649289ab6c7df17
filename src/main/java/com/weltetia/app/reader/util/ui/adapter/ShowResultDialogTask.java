/*
 * Shows the voice results dialog and keeps it in panel.dialog so ResultItemClickListener can
 * dismiss it after a pick.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class ShowResultDialogTask implements Runnable
{
	ShowResultDialogTask(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}

	private final SearchPanel panel;

	@Override
	public final void run()
	{
		panel.dialog = panel.dialogBuilder.show();
	}
}
