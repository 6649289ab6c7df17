/*
 * Only makes LocalBookList leave edit mode, without reloading the list.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class RefreshRunnable implements Runnable {
    final LocalBookList owner;

    RefreshRunnable(LocalBookList owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.exitEditMode();
    }
}
