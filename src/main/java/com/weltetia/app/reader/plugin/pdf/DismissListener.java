package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * Button of the "open fail" dialog: closes the dialog and the reader.
 */
final class DismissListener implements OnDialogClickListener {
	final LePDFActivity activity;

	DismissListener(LePDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(OptionDialog dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
