/*
 * Thread that calls LocalBookList.deleteBooks with the confirming listener's item list.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class DeleteThread extends Thread {
    final DeleteConfirmListener owner;

    DeleteThread(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.owner.deleteBooks(owner.items);
    }
}
