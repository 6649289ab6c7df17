/*
 * Reacts to a status result. For a nonzero status, it shows a connecting toast if the activity's
 * online book is finished, or otherwise schedules DelayedDialogRunnable to show the connect dialog
 * after 100 ms. A status of 0 does nothing.
 */
package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.action.StatusListener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;

final class NetworkCheckCallback implements StatusListener {
    final BookReadActivity activity;

    NetworkCheckCallback(BookReadActivity bookReadActivity) {
        this.activity = bookReadActivity;
    }

    @Override // com.weltetia.app.reader.action.StatusListener
    public final void onStatusChanged(int i) {
        // The finished check comes first, so a finished book never reaches the dialog branch.
        if (i != 0 && this.activity.onlineBook.finished) {
            ToastUtil.show(this.activity.getString(R.string.net_connecting));
        } else if (i != 0) {
            this.activity.runOnUiDelayed(new DelayedDialogRunnable(this), 100);
        }
    }
}
