/*
 * Reloads a CategoryPanel's items through loadItems when postRefresh hands it to the UI runner.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class CategoryRefreshTask implements Runnable {
    final CategoryPanel owner;

    CategoryRefreshTask(CategoryPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.loadItems();
    }
}
