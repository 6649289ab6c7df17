/*
 * Dialog click handler that passes the configured positive action to runOnUi or, when none is set,
 * dismisses the dialog and ends the preparing activity through BookOpener.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class BuyCardClickListener
	implements OnDialogClickListener
{
	BuyCardClickListener(ConfirmDialogData confirmdialogdata, MyActivity myactivity)
	{
		config = confirmdialogdata;
		activity = myactivity;
	}

	public final void onClick(OptionDialog optiondialog, int i)
	{
		if(config.positiveAction != null)
		{
			// The dialog is not dismissed on this path, so it stays showing unless the action
			// closes it.
			activity.runOnUi(config.positiveAction);
		} else
		{
			optiondialog.dismiss();
			com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(activity);
		}
	}

	final MyActivity activity;
	final ConfirmDialogData config;
}
