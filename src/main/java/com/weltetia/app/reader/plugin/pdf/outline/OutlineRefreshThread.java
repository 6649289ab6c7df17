package com.weltetia.app.reader.plugin.pdf.outline;

import com.weltetia.app.reader.MyApplication;

import java.util.ArrayList;

/**
 * Refresh path used after the first load. It shows no loading indicator, waits 200 ms instead of
 * 500, and uses expandTo instead of setItems.
 */
final class OutlineRefreshThread extends Thread {

    final ArrayList items;
    final int page;
    final OutlinePanel panel;

    OutlineRefreshThread(OutlinePanel panel, ArrayList items, int page) {
        this.panel = panel;
        this.items = items;
        this.page = page;
    }

    @Override
    public final void run() {

        try {
            Thread.sleep(200L);
        } catch (InterruptedException ignored) {
        }

        if (items != null) {
            this.panel.items = items;
            int page = this.page;

            // Same rule as the load thread: the first entry at or after the current page.
            // selectedItem is not reset, so without a match the old entry stays selected.
            for (Object item : this.items) {
                if (page <= ((OutlineItem) item).page) {
                    this.panel.selectedItem = ((OutlineItem) item);
                    break;
                }
            }

            MyApplication.getInstance().postRunnable(new RefreshOutlineTask(this));

        }
    }
}
