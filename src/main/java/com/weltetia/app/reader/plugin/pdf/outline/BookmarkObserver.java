/*
 * Turns every content change notification into a full reload of the bookmark page, run on the
 * thread of the Handler passed in. selfChange is ignored, so the page's own edits reload it too.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the bookmark table while the bookmark page is shown and reloads the page's list when
 * bookmarks are added, renamed or deleted.
 */
final class BookmarkObserver extends ContentObserver {
	final BookmarkPage page;

	BookmarkObserver(BookmarkPage page, Handler handler) {
		super(handler);
		this.page = page;
	}

	@Override
	public void onChange(boolean selfChange) {
		page.reload();
	}
}
