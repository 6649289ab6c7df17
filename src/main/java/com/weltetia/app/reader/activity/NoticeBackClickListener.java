/*
 * Back button handler for the notice that NoticeErrorTask builds. It disables the button and
 * removes this listener before finishing BookInforActivity, so a second tap cannot call finish
 * again.
 */
package com.weltetia.app.reader.activity;

import android.view.View;
import android.widget.Button;

final class NoticeBackClickListener implements View.OnClickListener
{
	final Button button;
	final NoticeErrorTask task;

	NoticeBackClickListener(NoticeErrorTask paramNoticeErrorTask, Button paramButton1)
	{
		this.task = paramNoticeErrorTask;
		this.button = paramButton1;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.button.setClickable(false);
		this.button.setOnClickListener(null);
		this.task.callback.activity.finish();
	}
}
