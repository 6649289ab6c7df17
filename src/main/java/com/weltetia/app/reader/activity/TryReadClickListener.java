/*
 * Click listener that holds the TryReadBookDetailActivity it was created for and refers to it from
 * onClick.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class TryReadClickListener implements View.OnClickListener
{
	final TryReadBookDetailActivity activity;

	TryReadClickListener(TryReadBookDetailActivity paramTryReadBookDetailActivity)
	{
		this.activity = paramTryReadBookDetailActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		TryReadBookDetailActivity localActivity = this.activity;
	}
}
