/*
 * Responds to the outline workspace sliding to a screen. Screen 0 loads the outline panel, entry 0
 * of releasables, at the current page, and also reloads the bookmark page, entry 1, when tab 1 is
 * current. Screen 1 refreshes the page view currently shown.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.view.View;

import com.bob.android.lib.slide.OnSlideListener;
import com.bob.android.lib.slide.Workspace;
import com.weltetia.app.reader.plugin.pdf.outline.BookmarkPage;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineData;
import com.weltetia.app.reader.plugin.pdf.outline.OutlinePanel;

final class OutlineSlideListener
implements OnSlideListener {

	@Override
	public final void onSlide(Workspace panel, int index)
	{
		new StringBuilder("outlineItems====").append(activity.getOutlineList());
		if (index == 0)
		{
			// Requires releasables to hold the outline panel at 0 and the bookmark page at 1; any
			// other order makes these casts fail.
			OutlinePanel outlinepanel = (OutlinePanel)activity.releasables.get(0);
			outlinepanel.loadOutline(new OutlineData(outlinepanel, -1L, activity.getOutlineList(), LePDFActivity.readerView.getCurrentIndex()));
			panel.contentLoaded = true;
		}
		if (index == 0 && activity.tabGroup.getCurrentTabId() == 1)
		{
			((BookmarkPage)activity.releasables.get(1)).reload();
		} else
		if (index == 1 && LePDFActivity.readerView != null)
		{
			View view = LePDFActivity.readerView.getCurrentView();
			if (view != null)
			{
				((PageView)view).refresh();
			}
		}
	}

	final LePDFActivity activity;

	OutlineSlideListener(LePDFActivity lepdfactivity)
	{
		super();
		activity = lepdfactivity;
	}
}
