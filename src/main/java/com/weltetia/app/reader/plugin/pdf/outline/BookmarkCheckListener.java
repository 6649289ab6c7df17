/*
 * Records each bookmark check box change in the page's checkedItems table, keyed by the bookmark
 * set as the box's tag in bindItemView, then refreshes the delete count and command bar.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.widget.CompoundButton;

import com.weltetia.app.reader.localreading.BookItem;

/**
 * 书签集合选择监听
 */
final class BookmarkCheckListener implements CompoundButton.OnCheckedChangeListener {

	final BookmarkPage owner;

	BookmarkCheckListener(BookmarkPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton v, final boolean checkedState) {

		final BookItem c = (BookItem) v.getTag();
		owner.checkedItems.put(c, checkedState);

		// 刷新删除按钮上的书签数量
		owner.refreshSelectionState();
	}
}
