/*
 * Runs after the first positive click: it turns the dialog into a retry prompt with a retry
 * button, shows the dialog if hidden and starts an ACTION_VIEW intent for a fixed web address.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.net.Uri;

import com.weltetia.app.reader.MyApplication;

final class OpenSiteTask implements Runnable {
    final AsyncRetryDialogListener owner;

    OpenSiteTask(AsyncRetryDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setMessage("现在是否重试？");
        owner.setPositiveButton("重试");

        if (!owner.dialog.isShowing()) {
            owner.dialog.show();
        }

        // 打开应用主页
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app.store.example/"));
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
