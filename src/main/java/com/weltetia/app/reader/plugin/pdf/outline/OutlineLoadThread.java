package com.weltetia.app.reader.plugin.pdf.outline;

import com.weltetia.app.reader.MyApplication;

import java.util.ArrayList;

/**
 * Background load of the outline. It shows loading only for an empty adapter, waits, marks the
 * entry for the current page, then posts the UI work, which installs the items.
 */
final class OutlineLoadThread extends Thread {

    final ArrayList items;
    final int page;
    final OutlinePanel panel;

    OutlineLoadThread(OutlinePanel panel, ArrayList items, int page) {
        this.panel = panel;
        this.items = items;
        this.page = page;
    }

    @Override
    public final void run() {
        // Loading is shown only when nothing is listed yet, so an already filled list is not
        // hidden.
        if (this.panel.adapter2.getCount() == 0) {
            this.panel.setFooterVisible(Boolean.valueOf(true));
        }

        try {
            // An interrupt only shortens the pause.
            Thread.sleep(500L);
        } catch (InterruptedException ignored) {
        }

        if (items != null) {
            this.panel.items = items;
            int page = this.page;

            // Picks the first entry whose page is at or after the current page, which relies on
            // items being ordered by page. With entry pages 1, 5, 9 and current page 6, the entry
            // at page 9 is selected. If no entry matches, the previous selectedItem stays.
            for (Object item : this.items) {
                if (page <= ((OutlineItem) item).page) {
                    this.panel.selectedItem = ((OutlineItem) item);
                    break;
                }
            }

            // Page -1 means no current page, so no entry is highlighted.
            if (page == -1) {
                this.panel.adapter2.disableHighlight();
            }

            MyApplication.getInstance().postRunnable(new NotifyAdapterTask(this));
            try
            {
                // Keeps the selection task 100 ms behind the adapter notification.
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            MyApplication.getInstance().postRunnable(new SelectOutlineTask(this));
        }
    }
}
