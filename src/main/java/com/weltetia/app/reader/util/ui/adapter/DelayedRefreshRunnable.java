/*
 * Sleeps 2.5 seconds, blocking its thread, then reloads the owner's books with the current
 * sortType and false. For sort type 3 it also sends message 13 so the list returns to the top.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class DelayedRefreshRunnable implements Runnable {
    final LocalBookList owner;

    DelayedRefreshRunnable(LocalBookList owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.reloadBooks(owner.sortType, false);
        if (owner.sortType == 3) {
            owner.messageHandler.obtainMessage(13).sendToTarget();
        }
    }
}
