/*
 * On any button click of an OptionDialog, posts message 0 to the activity's deleteHandler, so the
 * work runs later in that handler; the dialog is not dismissed here.
 */
package com.weltetia.app.reader.shopping;

import android.os.Message;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

// 对话框确认后向处理器发送消息
final class SendMessageClickListener implements OnDialogClickListener {
	SendMessageClickListener(EShoppingCarActivity paramEShoppingCarActivity) {
		this.activity = paramEShoppingCarActivity;
	}

	@Override
	public final void onClick(OptionDialog paramOptionDialog, int paramInt) {
		Message localMessage = this.activity.deleteHandler.obtainMessage(0);
		this.activity.deleteHandler.sendMessage(localMessage);
	}

	final EShoppingCarActivity activity;
}
