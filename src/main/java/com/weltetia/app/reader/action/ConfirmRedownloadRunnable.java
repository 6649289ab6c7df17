/*
 * Runs after DownloadBookRunnable finds that a newly fetched book key differs from the stored one.
 * It dismisses the progress dialog and shows a yes/no OptionDialog. Yes downloads again through
 * RedownloadClickListener, no opens the current entry through CancelRedownloadClickListener, and
 * cancelling calls finishPrepareActivity through RedownloadDismissListener.
 */
package com.weltetia.app.reader.action;

import android.app.ProgressDialog;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

//书籍已更新时的确认重下载框 2种回调:确定/取消 1种取消监听器
//传入的entry含有最新的BookKey
final class ConfirmRedownloadRunnable implements Runnable {
	final ProgressDialog dialog;
	final MyActivity activity;
	final BookItem3 entry;
	final ItemLayoutInfo listener;
	
	ConfirmRedownloadRunnable(ProgressDialog dialog, MyActivity activity, BookItem3 entry, ItemLayoutInfo listener) {
		this.dialog = dialog;
		this.activity = activity;
		this.entry = entry;
		this.listener = listener;
	}

	@Override
	public final void run() {
		RedownloadClickListener onClick = new RedownloadClickListener(this);
		CancelRedownloadClickListener onCancel = new CancelRedownloadClickListener(this);
		// The progress dialog is dismissed before the option dialog is built, so only the choice
		// dialog stays on screen.
		dialog.dismiss();		
		RedownloadDismissListener onDismiss;
		MyActivity activity = this.activity;
		RedownloadClickListener positiveListener = onClick;
		CancelRedownloadClickListener negativeListener = onCancel;
		
		OptionDialogBuilder builder = new OptionDialogBuilder(activity);
		builder.messageText = "是否重新下载？";
		builder.titleText = "此书已更新";
		builder.setPositiveButtonText("是", positiveListener);
		builder.setNegativeButtonText("否", negativeListener);
		OptionDialog optionDialog = builder.create();
		optionDialog.show();
		// The cancel listener is set on the created dialog after show(), separately from the two
		// button listeners.
		onDismiss = new RedownloadDismissListener(this); //取消回调
		optionDialog.setCancelListener(onDismiss);
	}
}
