/*
 * Starts the book-opening flip. A FlipAnimator sized to the opener's content root animates the
 * cover against the background view, with the activity as its listener. The overlay is made
 * visible before the flip starts.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.pageflip.BookOpenAnimator;
import com.weltetia.app.pageflip.FlipAnimator;
import com.weltetia.app.pageflip.Flipper;

final class OpenBookAnimRunnable implements Runnable {
    final AnimOpenBookActivity activity;

    OpenBookAnimRunnable(final AnimOpenBookActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        BookOpenAnimator opener = this.activity.bookOpener;
        // Width and height are read when this runs, so it has to run after the content root has
        // been laid out; before layout both are 0.
        Flipper flipper = new FlipAnimator(opener.contentRoot.getWidth(), opener.contentRoot.getHeight(), opener.coverImage, opener.bgView, true);
        opener.overlay.setVisibility(View.VISIBLE);
        flipper.setListener(this.activity);
        flipper.start();
    }
}
