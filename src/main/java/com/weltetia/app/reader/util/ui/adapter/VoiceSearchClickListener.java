/*
 * Logs an analytics event for the voice search button, then starts voice search through the panel.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

import com.analytics.tracker.EventTracker;

final class VoiceSearchClickListener implements View.OnClickListener
{
	VoiceSearchClickListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}

	private final SearchPanel panel;

	@Override
	public final void onClick(View view)
	{
		EventTracker.onEvent(null, "sc_yyss_pv");
		panel.startVoiceSearch();
	}
}
