/*
 * Handles the two entries of the bookmark long-press menu. The menu's tag carries the bookmark
 * that BookmarkPage.onItemLongClick stored there. The first entry deletes that record and reloads
 * the list from the database. The second opens a rename dialog whose confirm button is handled by
 * RenameConfirmListener. Whatever entry was tapped, the long-press menu is closed at the end.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * 书签长按功能监听
 */
final class BookmarkActionListener implements View.OnClickListener {

	final BookmarkPage owner;

	BookmarkActionListener(BookmarkPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {

		// Starts as a fresh, empty item, and is replaced by the tagged bookmark only when the page
		// has a menu.
		BookItem c = new BookItem();

		if (owner.actionDialog != null) {
			c = (BookItem) (owner.actionDialog.getTag()); // 获取长按的列表条目（即书签条对象数据）
		}

		switch (v.getId()) {
		case R.id.dialog_item1:
			ReadingRecordDao.delete(c);
			// Reads the bookmarks again so the deleted row leaves the list.
			owner.loadFromDb(false);
			break;
		
		case R.id.dialog_item2:
			LayoutInflater factory = LayoutInflater.from(owner.activity2);
			final View dialogContentView = factory.inflate(R.layout.dialog_rename, null);
			
			OptionDialogBuilder builder = new OptionDialogBuilder(owner.activity2);
			OptionDialog dialog = builder.create();
			dialog.setTitleText(LocalReadingColors.bookName);
			dialog.addContent(dialogContentView);
			// Keeps the dialog open after a button press so a bad name can be corrected; each
			// button listener dismisses it itself.
			dialog.setDismissOnClick(false);
			
			dialog.setNegativeButtonRes(R.string.cancel, new DismissDialogListener(this));
			final EditText nameInput = (EditText) dialogContentView.findViewById(R.id.bookmark_name);
			dialog.setPositiveButtonRes(R.string.ok, new RenameConfirmListener(this, nameInput, c));
			dialog.show();
			break;
		}

		// Closes the long-press menu after any click, including ids not handled above.
		if (owner.actionDialog != null && owner.actionDialog.isShowing()) {
			owner.actionDialog.dismiss();
		}
	}
}
