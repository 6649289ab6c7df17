/*
 * Makes the activity's progress bar visible (0 is View.VISIBLE). It does nothing when the bar or
 * its layout params are missing.
 */
package com.weltetia.app.reader.activity;

final class TryReadShowViewTask implements Runnable
{
	final TryReadBookDetailActivity activity;

	TryReadShowViewTask(TryReadBookDetailActivity paramTryReadBookDetailActivity)
	{
		this.activity = paramTryReadBookDetailActivity;
	}

	@Override
	public final void run()
	{
		if ((this.activity.progressBar == null) || (this.activity.progressBar.getLayoutParams() == null))
			return;
		this.activity.progressBar.setVisibility(0);
	}
}
