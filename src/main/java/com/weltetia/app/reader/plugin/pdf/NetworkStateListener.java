/*
 * Reacts to a change in connection status. Zero does nothing; a nonzero status posts
 * OpenBookRunnable after 100 ms while the book helper is unfinished, and otherwise shows a
 * connecting toast.
 */
package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.action.StatusListener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;

final class NetworkStateListener
implements StatusListener {

	final LePDFActivity activity;

	@Override
	public final void onStatusChanged(int status)
	{
		if (status == 0 || !activity.bookHelper.finished)
		{
			if (status != 0)
				activity.runOnUiDelayed(new OpenBookRunnable(this), 100);
		}
		else
		{
			ToastUtil.show(activity.getString(R.string.net_connecting));
		}
	}

	NetworkStateListener(LePDFActivity lepdfactivity)
	{
		activity = lepdfactivity;
	}
}
