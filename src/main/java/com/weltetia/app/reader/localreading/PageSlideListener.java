/*
 * Refreshes either the side panel or the reading pages when the slide workspace reports a
 * position. Position 0 reloads the outline at the current chapter and, depending on the selected
 * tab, the bookmark or note list. Position 1 redraws the page view. The activity's releasables
 * list holds the outline, bookmark and note panels at indexes 0, 1 and 2.
 */
package com.weltetia.app.reader.localreading;

import com.bob.android.lib.slide.OnSlideListener;
import com.bob.android.lib.slide.Workspace;
import com.elnonex.jebkit.CatalogInfo;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineData;
import com.weltetia.app.reader.plugin.pdf.outline.BookmarkPage;

final class PageSlideListener implements OnSlideListener {
    final BookReadActivity activity;

    PageSlideListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // com.bob.android.lib.slide.OnSlideListener
    public final void onSlide(Workspace slideLayout, int i) {
        if (i == 0) {
            OutlineListView outlineListView = (OutlineListView) this.activity.releasables.get(0);
            long j = LocalReadingColors.bookId;
            CatalogInfo[] catalog = ReadingController.instance.getCatalog();
            if (catalog != null) {
                ReaderState readerState = this.activity.pageView.getRightPageInfo();
                // Chapter defaults to -1 when the page or its bookmark is missing, then is clamped
                // to 0..length-1. With 5 entries, currentChapterId 7 becomes 4 and -1 becomes 0;
                // an empty catalog array yields -1.
                int i2 = -1;
                if (readerState != null && readerState.bookmark != null) {
                    i2 = readerState.bookmark.currentChapterId;
                }
                int max = i2 >= 0 ? Math.max(0, i2) : 0;
                if (max >= catalog.length) {
                    max = catalog.length - 1;
                }
                outlineListView.loadOutline(new OutlineData(outlineListView, LocalReadingColors.bookId, null, max));
                // contentLoaded is set only when a catalog exists; with no catalog, the outline
                // panel is left as it was.
                slideLayout.contentLoaded = true;
            }
        }
        // These tab checks run whether or not the catalog was found.
        if (i == 0 && this.activity.tabGroup.getCurrentTabId() == 1) {
            ((BookmarkPage) this.activity.releasables.get(1)).reload();
        }
        if (i == 0 && this.activity.tabGroup.getCurrentTabId() == 2) {
            ((NoteListView) this.activity.releasables.get(2)).loadItems();
        }
        if (i == 1 && this.activity.pageView != null) {
            this.activity.pageView.refreshPages();
        }
    }
}
