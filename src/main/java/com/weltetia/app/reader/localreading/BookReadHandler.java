/*
 * Drives the reading toolbar from messages posted to the activity's uiHandler. Message 1 shows the
 * toolbar, refreshes its bookmark icon and notes, and suspends the page view. Message 2 hides the
 * toolbar, resets the seek-back button and resumes the page view, so shows and hides should come
 * in pairs. Messages 3 and 4 choose which of the two custom colours the colour picker edits.
 */
package com.weltetia.app.reader.localreading;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class BookReadHandler extends Handler {
    final BookReadActivity activity;

    BookReadHandler(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // Cases 1 and 2 compare against View.GONE (8) and View.VISIBLE (0), so a repeated show or
        // hide message does nothing.
        switch (message.what) {
            case 1:
                if (this.activity.toolbarView.getVisibility() == 8) {
                    this.activity.toolbarView.setVisibility(0);
                    // The icon follows the right-hand page; if no page info is available, the icon
                    // keeps its previous image.
                    ReaderState readerState2 = this.activity.pageView.getRightPageInfo();
                    if (readerState2 != null) {
                        if (readerState2.hasBookmark) {
                            this.activity.addBookmarkButton.setImageResource(R.drawable.book_mark_selected_bt);
                        } else {
                            this.activity.addBookmarkButton.setImageResource(R.drawable.book_mark_disable_bt);
                        }
                    }
                    this.activity.reloadNotes();
                    this.activity.pageView.setSuspended(true);
                    break;
                }
                break;
            case 2:
                if (this.activity.toolbarView.getVisibility() == 0) {
                    this.activity.toolbarView.setVisibility(8);
                    this.activity.seekPageBackButton.setBackgroundResource(R.drawable.btn_seek_page_view__back_defualt);
                    this.activity.seekPageBackButton.setImageResource(R.drawable.seek_page_view__back_default1);
                    this.activity.seekPageEnabled = false;
                    this.activity.pageView.setSuspended(false);
                    break;
                }
                break;
            case 3:
                LocalReadingColors.pickingFirstColor = true;
                break;
            case 4:
                LocalReadingColors.pickingFirstColor = false;
                break;
        }
        // Drops any further queued messages with the same code, so several quick taps that queued
        // the same request are handled only once.
        this.activity.uiHandler.removeMessages(message.what);
    }
}
