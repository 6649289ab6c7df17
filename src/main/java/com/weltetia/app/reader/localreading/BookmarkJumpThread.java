/*
 * Moves the reader to a saved bookmark on a background thread after a one-second pause, then asks
 * the activity's page loader to redraw.
 */
package com.weltetia.app.reader.localreading;

import com.elnonex.jebkit.NativeJeb;

final class BookmarkJumpThread extends Thread {
    final BookReadActivity activity;
    final BookItem bookmark;

    BookmarkJumpThread(BookReadActivity bookReadActivity, BookItem bookItem) {
        this.activity = bookReadActivity;
        this.bookmark = bookItem;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            // An interrupt only ends the wait early; the jump still runs.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The native jump sits between getInstance and releaseInstance, and the page refresh runs
        // only after release.
        NativeJeb.getInstance();
        NativeJeb.JEBGotoBookmarkPage(this.bookmark.getParagraphIndex(), this.bookmark.getElementIndex(), this.bookmark.getCharOffset());
        NativeJeb.releaseInstance();
        this.activity.pageLoader.refreshPage();
    }
}
