/*
 * Dispatches account-screen messages to the owning activity on the handler's thread. It ignores
 * every message once the activity's destroyed flag is set. The message code picks the action: show
 * a toast, run a login-gated refresh, store fetched account info in the menu adapter, redraw the
 * menu, or reload. The three runnables built for code 1 each hold this handler and reach the
 * activity through it.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.AccountInfo;

final class AccountHandler extends Handler {
    final JDMyAccountActivity activity;

    AccountHandler(final JDMyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message msg) {
        // Messages that arrive after destruction are dropped, so no view or adapter of a torn-down
        // activity is touched.
        if(!this.activity.destroyed) {
            switch(msg.what) {
                case 0: {
                    ToastUtil.show(((String)msg.obj));
                    break;
                }
                case 1: {
                    RefreshAccountRunnable refreshRunnable = new RefreshAccountRunnable(this);
                    ClearLoadingRunnable clearRunnable = new ClearLoadingRunnable(this);
                    FinishAccountRunnable finishRunnable = new FinishAccountRunnable(this);
                    // Hands over the refresh, clear-paused and clear-then-finish actions;
                    // requireLoginOrRun decides which of them runs.
                    this.activity.requireLoginOrRun(refreshRunnable, clearRunnable, finishRunnable);
                    break;
                }
                case 2: {
                    // Code 2 expects msg.obj to be an AccountInfo, since it is cast without a
                    // check.
                    this.activity.account = ((AccountInfo)msg.obj);
                    this.activity.menuAdapter.setInfo(this.activity.account);
                    break;
                }
                case 3: {
                    this.activity.menuAdapter.notifyDataSetChanged();
                    break;
                }
                case 4: {
                    this.activity.reload();
                    break;
                }
            }
        }
    }
}
