/*
 * Jumps to a table-of-contents entry on a background thread. After a one-second pause, it copies
 * the outline item into a CatalogInfo and asks NativeJeb to go to that catalog page by id. It then
 * refreshes the activity's page loader.
 */
package com.weltetia.app.reader.localreading;

import com.elnonex.jebkit.CatalogInfo;
import com.elnonex.jebkit.NativeJeb;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;

final class CatalogJumpThread extends Thread {
    final BookReadActivity activity;
    final OutlineItem outlineItem;

    CatalogJumpThread(BookReadActivity bookReadActivity, OutlineItem outlineItem) {
        this.activity = bookReadActivity;
        this.outlineItem = outlineItem;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            // An interrupt only ends the wait early; the jump still happens.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.catalog_id = this.outlineItem.outLineId;
        catalogInfo.catalog_level = this.outlineItem.level;
        catalogInfo.catalog_name = this.outlineItem.title;
        NativeJeb.getInstance();
        // The native jump sits between getInstance and releaseInstance, and refreshPage runs after
        // the release.
        NativeJeb.JEBGotoCatalogPage(catalogInfo.catalog_id);
        NativeJeb.releaseInstance();
        this.activity.pageLoader.refreshPage();
    }
}
