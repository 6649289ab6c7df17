/*
 * Confirm button of the bookmark rename dialog. It checks the entered name and shows an error on
 * the input field when the name is empty or longer than 20 characters. Otherwise it saves the new
 * title and closes the dialog.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.text.TextUtils;
import android.widget.EditText;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.util.TextColorizer;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RenameConfirmListener implements OnDialogClickListener {

	final BookmarkActionListener owner;
	final EditText nameInput;
	final BookItem bookmark;

	RenameConfirmListener(BookmarkActionListener owner, EditText nameInput,
			BookItem bookmark) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.bookmark = bookmark;
	}

	@Override
	public final void onClick(OptionDialog dialog, int which) {
		final String etString = nameInput.getText().toString();

		if (TextUtils.isEmpty(etString)) {
			nameInput.setError(TextColorizer
					.createColoredText(owner.owner.activity2
							.getString(R.string.customized_bookmark_name_message_empty_tip)));
		} else if (etString.length() > 20) {
			nameInput.setError(TextColorizer
					.createColoredText(owner.owner.activity2
							.getString(R.string.customized_bookmark_name_message_extend_max_tip)));
		} else {
			// A single space is added to the entered text, so "Intro" is stored as "Intro ".
			bookmark.setTitle(nameInput.getText().toString() + " ");

			// Only this branch closes the dialog, so after an error it stays open for another try.
			// The list is then redrawn to show the new title.
			dialog.dismiss();
			ReadingRecordDao.update(bookmark);

			owner.owner.adapter.notifyDataSetChanged();
		}
	}
}
