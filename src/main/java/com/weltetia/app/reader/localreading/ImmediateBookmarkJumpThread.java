/*
 * Moves NativeJeb to a bookmark's paragraph, element and character offset on a background thread
 * and then refreshes the page loader, with no one-second wait before the jump.
 */
package com.weltetia.app.reader.localreading;

import com.elnonex.jebkit.NativeJeb;

final class ImmediateBookmarkJumpThread extends Thread {
    final BookReadActivity activity;
    final BookItem bookmark;

    ImmediateBookmarkJumpThread(BookReadActivity bookReadActivity, BookItem bookItem) {
        this.activity = bookReadActivity;
        this.bookmark = bookItem;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        NativeJeb.getInstance();
        NativeJeb.JEBGotoBookmarkPage(this.bookmark.getParagraphIndex(), this.bookmark.getElementIndex(), this.bookmark.getCharOffset());
        NativeJeb.releaseInstance();
        this.activity.pageLoader.refreshPage();
    }
}
