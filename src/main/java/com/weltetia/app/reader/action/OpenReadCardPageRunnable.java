/*
 * Action for server code "12": starts OnlineReadCardActivity from the owning callback's activity,
 * then ends preparation through BookOpener.finishPrepareActivity, after the new activity has been
 * requested.
 */
package com.weltetia.app.reader.action;

import android.content.Intent;

import com.weltetia.app.reader.activity.OnlineReadCardActivity;

final class OpenReadCardPageRunnable
	implements Runnable
{
	OpenReadCardPageRunnable(GoToReadOnlineCallback gotoreadonlinecallback)
	{
		owner = gotoreadonlinecallback;
	}

	public final void run()
	{
		Intent intent = new Intent(owner.activity, OnlineReadCardActivity.class);
		owner.activity.startActivity(intent);
		com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(owner.activity);
	}

	final GoToReadOnlineCallback owner;
}
