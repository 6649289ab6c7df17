/*
 * Routes the command bar buttons. Delete removes every checked bookmark through
 * deleteCheckedItems. Cancel clears all selections, redraws the rows so their boxes show
 * unchecked, and hides the bar. Other ids are ignored.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * <p>
 * 书签的命令按钮动作和相应
 * </p>
 */
final class CommandBarClickListener implements View.OnClickListener {

	final BookmarkPage owner;

	CommandBarClickListener(final BookmarkPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_delete: // 选中删除按钮
			owner.deleteCheckedItems();
			break;
		case R.id.btn_cancel: { // 选中取消按钮，清除选择，隐藏命令条
			owner.checkedItems.clear();
			owner.adapter.notifyDataSetChanged();
			owner.setCommandBarVisible(false);
		}
			break;
		default: {
		}
			break;
		}
	}
}
