/*
 * Negative-button handler of the "book updated" dialog. Instead of downloading again, it posts
 * RedownloadRunnable through runOnUi, which opens the current entry with BookOpener.openBook.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

//选择不重新下载时,直接打开书籍
final class CancelRedownloadClickListener implements OnDialogClickListener {
	final ConfirmRedownloadRunnable owner;
	
	CancelRedownloadClickListener(ConfirmRedownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(OptionDialog dialog, int button) {
		owner.activity.runOnUi(new RedownloadRunnable(this));
	}
}
