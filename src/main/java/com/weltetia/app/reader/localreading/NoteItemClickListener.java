/*
 * Handles taps on the two items of the note list's long-press menu, acting on the note that
 * onItemLongClick stored as the dialog's tag, and closes the dialog afterwards.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/** 笔记点击监听器 */
final class NoteItemClickListener implements View.OnClickListener{
	final NoteListView owner;
	
	NoteItemClickListener(NoteListView owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		NoteEntry entry = new NoteEntry();
		if(owner.menuDialog!=null){
			// Without a dialog the empty NoteEntry stays, so the menu actions need the tag set by
			// a long press.
			entry = (NoteEntry) owner.menuDialog.getTag();
		}
		int id = view.getId();
		switch(id){
		case R.id.dialog_item1:
			NoteEntry.delete(entry.getId());
			// Deleting also reloads this list and, when a reading activity exists, its note marks.
			owner.loadFromDb(false);
			if(BookReadActivity.getInstance() != null){
				BookReadActivity.getInstance().reloadNotes();
			}
			break;
		case R.id.dialog_item2:
			owner.jumpToNote(entry);
			break;
		default:
			break;
		}
		if(owner.menuDialog!=null&&owner.menuDialog.isShowing()){
			owner.menuDialog.dismiss();
		}
	}
}
