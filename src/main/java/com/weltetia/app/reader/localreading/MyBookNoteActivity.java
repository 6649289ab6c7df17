/*
 * A screen for editing the remark on a book note. onCreate takes a NoteShareUtil out of
 * IntentExtrasCache using the "key" string in the launching intent. It shows the note's original
 * content as read-only text and its current remark in an editable field. The two title buttons are
 * wired to NoteBackListener and NoteSaveListener, and each listener receives this activity.
 */
package com.weltetia.app.reader.localreading;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.MyActivity;

public class MyBookNoteActivity extends MyActivity{

	private TextView cancelText;
	private TextView saveText;
	private TextView contentText;
	private TextView titleText;
	EditText noteEdit;
	NoteShareUtil bookNote;

	@Override
	protected void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);
		Intent localIntent = getIntent();

		if (localIntent != null){		
			String str =  localIntent.getStringExtra("key");		
			// The launching intent must carry a key whose cached object is a NoteShareUtil,
			// because bookNote is dereferenced below without a null check.
			bookNote = (NoteShareUtil) IntentExtrasCache.takeObject(str);
		}

		setContentView(R.layout.activity_readbook_booknote);
	
		 this.titleText =((TextView)findViewById(R.id.note_titleText));
		 this.titleText.setText(getString(R.string.comment));
		 this.cancelText =((TextView)findViewById(R.id.note_leftText));
		 this.cancelText.setText(getString(R.string.cancel));
		 this.saveText = ((TextView)findViewById(R.id.note_rightText));
		 this.saveText.setText(getString(R.string.save));
		 this.contentText= ((TextView)findViewById(R.id.contentView));
		 this.contentText.setText("原文： \n\t\t" + this.bookNote.note.getContent());
		 this.noteEdit = ((EditText)findViewById(R.id.commentNote));
		this.noteEdit.setText(this.bookNote.note.getRemark());
		CharSequence localCharSequence = this.noteEdit.getText();
		// Moving the selection to the text length places the cursor after the existing remark, so
		// typing appends to it.
		if ((localCharSequence instanceof Spannable)) {
			Spannable localSpannable = (Spannable) localCharSequence;
			Selection.setSelection(localSpannable, localCharSequence.length());
		}
		findViewById(R.id.Button_note_titleLeft).setOnClickListener(new NoteBackListener(this));
		findViewById(R.id.Button_note_titleRight).setOnClickListener(new NoteSaveListener(this));
	}
}
