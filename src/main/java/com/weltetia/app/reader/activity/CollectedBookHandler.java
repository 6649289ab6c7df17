/*
 * Handles messages for JDMyCollectedEBookActivity on this Handler's looper and drops them once the
 * activity's destroyed flag is set. What 0 shows msg.obj as a toast, what 1 refreshes the list
 * through updateList, and other codes are ignored.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;

final class CollectedBookHandler extends Handler {
    final JDMyCollectedEBookActivity activity;

    CollectedBookHandler(JDMyCollectedEBookActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (!this.activity.destroyed) {
            switch (msg.what) {
                case 0:
                    // msg.obj must be a String here, or the cast throws.
                    ToastUtil.show((String) msg.obj);
                    return;
                case 1:
                    JDMyCollectedEBookActivity target = this.activity;
                    int arg1 = msg.arg1;
                    int arg2 = msg.arg2;
                    target.updateList();
                    return;
                default:
                    return;
            }
        }
    }
}
