/*
 * Click handler that posts message 2 to the activity's uiHandler, so BookReadHandler hides the
 * toolbar, resets the seek-back button and resumes the page view.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;

final class HideMenuClickListener implements View.OnClickListener {
    final BookReadActivity activity;

    HideMenuClickListener(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.uiHandler.obtainMessage(2).sendToTarget();
    }
}
