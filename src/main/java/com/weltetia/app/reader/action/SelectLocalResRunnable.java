/*
 * Neutral action of the batch reactivation prompt: returns result code -1 (Activity.RESULT_OK)
 * with extra "key" set to 1 to the caller, then finishes the activity.
 */
package com.weltetia.app.reader.action;

import android.content.Intent;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;

final class SelectLocalResRunnable
	implements Runnable
{
	SelectLocalResRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		Intent intent = new Intent(owner.activity, JDMyLocalResActivity.class);
		intent.putExtra("key", 1);
		owner.activity.setResult(-1, intent);
		owner.activity.finish();
	}

	final GoToReadOnlineCallback owner;
}
