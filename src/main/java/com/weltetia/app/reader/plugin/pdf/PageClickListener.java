/*
 * Click handler that hides a page view's overlay.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.view.View;

final class PageClickListener
implements android.view.View.OnClickListener {

	public final void onClick(View view)
	{
		pageView.setOverlayVisible(false);
	}

	final PageView pageView;

	PageClickListener(PageView pageview)
	{
		super();
		pageView = pageview;
	}
}
