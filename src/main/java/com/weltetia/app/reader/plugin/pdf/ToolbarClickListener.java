/*
 * Click handler that toggles the reader's toolbars, the same action a centre tap triggers.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.view.View;

final class ToolbarClickListener
implements android.view.View.OnClickListener {

	public final void onClick(View view)
	{
		activity.toggleToolbars();
	}

	final LePDFActivity activity;

	ToolbarClickListener(LePDFActivity lepdfactivity)
	{
		super();
		activity = lepdfactivity;
	}
}
