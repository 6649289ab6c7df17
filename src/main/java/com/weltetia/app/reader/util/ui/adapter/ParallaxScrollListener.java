/*
 * After each layout pass of the home scroll view, passes its scroll Y to onIndexChanged to
 * reposition the search bar.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.ViewTreeObserver;

final class ParallaxScrollListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	ParallaxScrollListener(HomePageView page)
	{
		this.page = page;
	}

	public void onGlobalLayout()
	{
		page.onIndexChanged(page.scrollView.getScrollY());
	}

	final HomePageView page;
}
