/*
 * Forwards every content change it is registered for to the owner's loadItems, delivered on the
 * thread of the handler it is given.
 */
package com.weltetia.app.reader.localreading;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the note list when the notes of the database change.
 */
final class NoteObserver extends ContentObserver {
	final NoteListView owner;

	NoteObserver(NoteListView owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		// selfChange is not read, so the list reloads for this app's own writes as well.
		owner.loadItems();
	}
}
