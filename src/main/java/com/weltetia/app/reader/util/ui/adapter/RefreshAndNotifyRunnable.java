/*
 * Makes LocalBookList leave edit mode, then asks its list controller to post a refresh.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class RefreshAndNotifyRunnable implements Runnable {
    final LocalBookList owner;

    RefreshAndNotifyRunnable(LocalBookList owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.exitEditMode();
        owner.listController.postRefresh();
    }
}
