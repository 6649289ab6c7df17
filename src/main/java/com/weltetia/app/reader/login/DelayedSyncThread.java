/*
 * Waits ten seconds on its own thread, then starts a sync on whichever activity MyApplication
 * reports as current at that moment.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.syn.SynHelper;

final class DelayedSyncThread extends Thread {
	final LoginActivity activity;

	DelayedSyncThread(LoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		SynHelper.startSync(MyApplication.getInstance().getCurrentActivity(), true);
	}
}
