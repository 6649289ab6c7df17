/*
 * Posted with a delay by NetworkStateListener; it shows the online connection dialog for the
 * reader activity's book helper.
 */
package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.action.Marker;
import com.weltetia.app.reader.localreading.BookReadActivity;

final class OpenBookRunnable
implements Runnable {

	final NetworkStateListener parent;

	public final void run()
	{
		Marker marker = this.parent.activity.pageHelper;
        BookReadActivity.showOnlineConnectDialog(this.parent.activity.bookHelper, this.parent.activity);
	}

	OpenBookRunnable(NetworkStateListener networkstatelistener)
	{
		super();
		parent = networkstatelistener;
	}
}
