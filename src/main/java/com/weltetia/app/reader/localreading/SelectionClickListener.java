/*
 * Handles the selection menu's buttons using the selected text and position from
 * NativeJeb.JEBGetSelectedTextInfo, with carriage returns removed. button_1 copies the text and
 * button_2 shares it with the book name and id. button_3 and button_4 save it as a type-2
 * NoteEntry; button_3 then folds the notes in share.bookmarks into it and redraws, and button_4
 * opens MyBookNoteActivity for a comment. Every path except the early return closes the menu.
 */
package com.weltetia.app.reader.localreading;

import android.content.Intent;
import android.view.View;

import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.SelectInfo;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.MyActivity;
import com.analytics.tracker.EventTracker;

import java.util.ArrayList;

final class SelectionClickListener implements View.OnClickListener{
	final MaskView maskView;
	
	SelectionClickListener(MaskView maskView){
		this.maskView = maskView;
	}
	
	@Override
	public final void onClick(View view) {
		int id = view.getId();
		SelectInfo info = new SelectInfo();
		NativeJeb.JEBGetSelectedTextInfo(info);
		info.content = info.content.replace("\r", "");
		
		if(id == R.id.button_1){
			NoteShareUtil.copyToClipboard(maskView.context, info.content);
		}
		else if(id == R.id.button_2){
			NoteShareUtil.shareQuote(maskView.context, info.content, ReaderConfig.bookName, ReaderConfig.bookId);
		}
		else if(id == R.id.button_3 || id == R.id.button_4){
			ReaderState checkedState = maskView.pageRenderer.getPage(maskView.pageIndex);
			// Without a rendered state for this page nothing is saved and the menu stays open.
			if(checkedState == null)return;

			NoteShareUtil share = new NoteShareUtil();
			NoteEntry entry = new NoteEntry();
			entry.setBookId(ReaderConfig.bookId);
			
			long noteId = -1;
			// A parse failure or a negative value leaves the entry without a note id.
			try{
				noteId = Long.valueOf(ReaderConfig.noteIdText);
			}
			catch(NumberFormatException e){
				e.printStackTrace();
			}
			
			if(noteId >= 0){
				entry.setNoteId(noteId);
			}
			
			entry.setBookName(ReaderConfig.bookName);
			entry.setContent(info.content);
			entry.setStartCharIndex(info.startCharIndex);
			entry.setEndCharIndex(info.endCharIndex);
			entry.setStartParagraph(info.start_paragraph);
			entry.setStartElement(info.start_element);
			entry.setStartChar(info.start_char);
			entry.setEndParagraph(info.end_paragraph);
			entry.setEndElement(info.end_element);
			entry.setEndChar(info.end_char);
			
			entry.refreshRange();
			entry.refreshRange();
			
			entry.setCreateTime(System.currentTimeMillis());
			entry.setType(2);
			
			share.note = entry;
			// The loop below reads share.bookmarks after this call as the earlier notes that the
			// new note replaces.
			NoteEntry.save(ReaderConfig.bookId, share, checkedState.bookmarkList);
			
			//划线并添加书摘
			if(id == R.id.button_3){
				EventTracker.onEvent(MyApplication.getInstance().getCurrentActivity(), "增加书摘");
				entry.loadComments();
				
				ArrayList list = share.bookmarks;
				int size = list.size();
				if(size>0){
					// Each earlier note is removed from storage, from the page and from
					// ReaderConfig.notes. Its spans move onto the new entry, so their highlights
					// stay under it.
					for(int i=0; i<size; i++){
						NoteShareUtil item = (NoteShareUtil) list.get(i);
						NoteEntry.delete(item.note.getId());
						checkedState.bookmarkList.remove(item);
						ReaderConfig.notes.remove(item.note);
						for(NoteShareUtil q:(ArrayList<NoteShareUtil>)item.note.spans){
							q.note = entry;
							entry.spans.add(q);
						}
					}
				}
				checkedState.bookmarkList.add(share);
				ReaderConfig.notes.add(entry);
				maskView.pageView.refreshPages();
				maskView.pageView.requestRender();
			}
			//划线评论
			else if(id == R.id.button_4){
                MyActivity activity = MyApplication.getInstance().getCurrentActivity();
                // The NoteShareUtil is handed over through IntentExtrasCache under a generated
                // key, and request code 21 tags the result.
                String key = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(key, share);
                Intent intent = new Intent(activity, MyBookNoteActivity.class);
                intent.putExtra("key", key);
				activity.startActivityForResult(intent, 21);
			}
		}
		maskView.setSelectionMenuShown(false);
	}
}
