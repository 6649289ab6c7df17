/*
 * Shows the notice view in place of contentLayout. The view is created once with showLoading and
 * reused after that.
 */
package com.weltetia.app.reader.activity;

final class TryReadLoadViewTask implements Runnable
{
	final TryReadBookDetailActivity activity;
	final boolean showLoading;

	TryReadLoadViewTask(TryReadBookDetailActivity paramTryReadBookDetailActivity, boolean paramBoolean)
	{
		this.activity = paramTryReadBookDetailActivity;
		this.showLoading = paramBoolean;
	}

	@Override
	public final void run()
	{
		try
		{
			if (this.activity.noticeView == null)
				this.activity.noticeView = this.activity.createNoticeView(this.showLoading);
			this.activity.contentLayout.setVisibility(8);
			// ViewGroup.addView throws if noticeView still has a parent, for example when the task
			// runs twice without TryReadHideLoadingTask. The catch prints it, and finally still
			// turns progress off.
			this.activity.rootView.addView(this.activity.noticeView);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return;
		}
		finally
		{
			this.activity.toggleProgress(Boolean.valueOf(false));
		}
	}
}
