/*
 * Dialog click handler that dismisses the dialog in both branches, then runs the configured
 * neutral action through runOnUi or, when none is set, ends the preparing activity through
 * BookOpener.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class ActivateClickListener
	implements OnDialogClickListener
{
	ActivateClickListener(ConfirmDialogData confirmdialogdata, MyActivity myactivity)
	{
		config = confirmdialogdata;
		activity = myactivity;
	}

	public final void onClick(OptionDialog optiondialog, int i)
	{
		// The clicked index i is ignored; only whether neutralAction was set picks the branch.
		if(config.neutralAction != null)
		{
			optiondialog.dismiss();
			activity.runOnUi(config.neutralAction);
		} else
		{
			optiondialog.dismiss();
			com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(activity);
		}
	}

	final MyActivity activity;
	final ConfirmDialogData config;
}
