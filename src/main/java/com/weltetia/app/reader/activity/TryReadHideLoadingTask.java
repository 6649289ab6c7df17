/*
 * Ends the loading state. It turns the progress indicator off, shows contentLayout again (0 is
 * View.VISIBLE), and removes noticeView from rootView, undoing TryReadLoadViewTask.
 */
package com.weltetia.app.reader.activity;

final class TryReadHideLoadingTask implements Runnable
{
	final TryReadBookDetailActivity activity;

	TryReadHideLoadingTask(TryReadBookDetailActivity paramTryReadBookDetailActivity)
	{
		this.activity = paramTryReadBookDetailActivity;
	}

	@Override
	public final void run()
	{
		this.activity.toggleProgress(Boolean.valueOf(false));
		this.activity.contentLayout.setVisibility(0);
		this.activity.rootView.removeView(this.activity.noticeView);
	}
}
