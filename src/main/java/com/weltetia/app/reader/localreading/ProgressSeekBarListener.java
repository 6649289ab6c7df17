/*
 * Turns drags on the progress seek bar into reading positions. Every change updates the progress
 * text and stores the fraction in seekPageLastProgress. User drags also move the native cursor to
 * find the chapter and show a toast with the percentage and chapter name. onStartTrackingTouch
 * saves the pre-drag position, and onStopTrackingTouch seeks there and arms the seek-back button.
 */
package com.weltetia.app.reader.localreading;

import android.widget.SeekBar;

import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.CatalogInfo;
import com.elnonex.jebkit.NativeJeb;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.ProgressToast;

import java.text.NumberFormat;

final class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BookReadActivity activity;

    ProgressSeekBarListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        CatalogInfo catalogInfo;
        CatalogInfo catalogInfo2;
        // Fraction of the bar, e.g. progress 250 of max 1000 gives 0.25.
        float max = (float) i / seekBar.getMax();
        this.activity.updateProgressText(max, false);
        this.activity.seekPageLastProgress = max;
        // Native positioning and the toast happen only for user drags while the page view is not
        // locked.
        if (z && !this.activity.pageView.isLocked()) {
            long j = LocalReadingColors.bookId;
            CatalogInfo[] catalog = ReadingController.instance.getCatalog();
            if (catalog != null) {
                // Requires right-page info here; the position is total times fraction, truncated,
                // so a total of 40000 at 0.25 gives 10000.
                int i4 = (int) (this.activity.pageView.getRightPageInfo().progress.total * max);
                NativeJeb.JEBGotoAnyPosition(i4);
                BookMark bookMark = new BookMark();
                // A return of 0 triggers a second read one position earlier, and whatever that
                // read fills in is used.
                if (NativeJeb.JEBGetBookmarkInfo(bookMark) == 0) {
                    NativeJeb.JEBGotoAnyPosition(i4 - 1);
                    NativeJeb.JEBGetBookmarkInfo(bookMark);
                }
                // Formats at most 3 integer digits and 1 fraction digit, so 0.25 prints as 25% and
                // 0.1234 as 12.3% (locale dependent).
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                percentInstance.setMaximumIntegerDigits(3);
                percentInstance.setMaximumFractionDigits(1);
                CatalogInfo catalogInfo3 = catalog[catalog.length - 1];
                // Before the last chapter's start paragraph, the loop finds the pair with start <=
                // paragraph < next start; otherwise the last entry is named. With starts 0, 120
                // and 300, paragraph 150 picks the second entry. If no pair matches, the method
                // returns without a toast.
                if (catalogInfo3.paragraph_index > bookMark.paragraph_index) {
                    int i5 = 0;
                    while (true) {
                        if (i5 >= catalog.length - 1) {
                            return;
                        }
                        catalogInfo = catalog[i5];
                        catalogInfo2 = catalog[i5 + 1];
                        if (catalogInfo.paragraph_index <= bookMark.paragraph_index && bookMark.paragraph_index < catalogInfo2.paragraph_index) {
                            break;
                        }
                        i5++;
                    }
                    // The returned toast is stored so the next update can reuse it.
                    this.activity.toast = ProgressToast.show(this.activity, this.activity.toast, "位于全书" + percentInstance.format(max) + "处", catalogInfo.catalog_name);
                    return;
                }
                this.activity.toast = ProgressToast.show(this.activity, this.activity.toast, "位于全书" + percentInstance.format(max) + "处", catalogInfo3.catalog_name);
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Records the position before the drag.
        this.activity.seekPageNextProgress = this.activity.getReadProgress(true);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the last fraction from onProgressChanged and sets flags that BookReadHandler's
        // hide message later clears. The back button switches to its last-page images.
        this.activity.seekToProgress(this.activity.seekPageLastProgress);
        this.activity.seekPageShowingLast = true;
        this.activity.seekPageEnabled = true;
        this.activity.seekPageBackButton.setBackgroundResource(R.drawable.btn_seek_page_view__back_selected);
        this.activity.seekPageBackButton.setImageResource(R.drawable.seek_page_view__back_lastpage);
    }
}
