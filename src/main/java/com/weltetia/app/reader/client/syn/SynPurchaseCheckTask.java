/*
 * Runs on the UI thread when a manual one-book sync finds no login: it shows the account toast,
 * then passes a SynPurchaseDispatch to requireLoginWithFailure, which restarts the sync for the
 * same book when run.
 */
package com.weltetia.app.reader.client.syn;

import android.content.Context;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.ToastUtil;

final class SynPurchaseCheckTask implements Runnable
{
    final Context context;
    final long bookId;
    final boolean interactive;

    SynPurchaseCheckTask(Context context, long bookId,
            boolean interactive)
    {
        this.context = context;
        this.bookId = bookId;
        this.interactive = interactive;
    }

    @Override
    public final void run()
    {
        SynPurchaseDispatch localStartTask =
        		new SynPurchaseDispatch(this);
        ToastUtil.show("请使用购买本书时所用账户登录");
        MyApplication.getInstance().getCurrentActivity()
                .requireLoginWithFailure(localStartTask, null);
    }
}
