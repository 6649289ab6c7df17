/*
 * Handles a pick in the dropdown's option dialog by storing the index in the adapter, closing the
 * dialog and showing the picked string in the row that opened it.
 */
package com.weltetia.app.reader.util.ui;

import android.view.View;
import android.widget.TextView;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class DropdownClickListener implements OnDialogClickListener {

	final DropdownAdapter owner;
	final View anchorView;
	
	/**
	 * 构造, 设置归属列表控件
	 * @param adapter
	 * @param view
	 */
	DropdownClickListener(DropdownAdapter adapter, View view) {

		this.owner = adapter;
		this.anchorView = view;
	}
	
	/**
	 * 选择对话框在被点击时, 变更显示到 dropdown 上的文字
	 */
	@Override
	public final void onClick(OptionDialog dialog, int which) {

		// which indexes items directly, so it must be in range.
		owner.selected = which;
		dialog.dismiss();
		((TextView) anchorView.getTag()).setText(owner.items[which]);
	}
}
