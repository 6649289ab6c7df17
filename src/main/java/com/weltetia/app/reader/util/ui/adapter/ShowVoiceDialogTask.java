/*
 * Shows the dialog that startVoiceSearch builds when no activity handles speech recognition.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class ShowVoiceDialogTask implements Runnable
{
	ShowVoiceDialogTask(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}

	private final SearchPanel panel;

	@Override
	public final void run() 
	{
		panel.dialogBuilder.show();
	}
}
