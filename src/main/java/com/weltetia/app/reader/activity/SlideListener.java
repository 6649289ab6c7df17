/*
 * Receives page-slide events from a Workspace on behalf of JDMyLocalResActivity but does nothing
 * with them; the current page number is ignored.
 */
package com.weltetia.app.reader.activity;

import com.bob.android.lib.slide.OnSlideListener;
import com.bob.android.lib.slide.Workspace;

final class SlideListener implements OnSlideListener {
    final JDMyLocalResActivity activity;

    SlideListener(JDMyLocalResActivity activity) {
        this.activity = activity;
    }

    @Override // com.bob.android.lib.slide.OnSlideListener
    public final void onSlide(Workspace view, int currentPage) {
    }
}
