/*
 * Runnable that keeps a reference to the OnlineReadCardActivity it was created for.
 */
package com.weltetia.app.reader.activity;

final class OnlineReadCardTask implements Runnable
{
	final OnlineReadCardActivity activity;

	OnlineReadCardTask(OnlineReadCardActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	@Override
	public final void run()
	{
	}
}
