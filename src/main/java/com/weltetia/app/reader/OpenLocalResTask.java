/*
 * Runnable that moves from the launch screen to JDMyLocalResActivity. It carries over the object
 * cached under "key" and the activity's bookPath as "key1", then finishes the launch screen.
 */
package com.weltetia.app.reader;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.helpers.IntentExtrasCache;

/**
 * Opens the local resource screen, forwarding the launch intent's extras.
 */
final class OpenLocalResTask implements Runnable {
    final LunchActivity activity;

    OpenLocalResTask(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity.getApplicationContext(), JDMyLocalResActivity.class);
        // With no launch intent, the new screen starts without either extra; an empty or null
        // bookPath also leaves "key1" out.
        if (activity.getIntent() != null) {
            Object extra = IntentExtrasCache.getExtraObject(activity.getIntent(), "key");
            new StringBuilder("obj==").append(extra);
            if (extra != null) {
                IntentExtrasCache.putExtraObject(intent, "key", extra);
            }
            if (!TextUtils.isEmpty(activity.bookPath)) {
                intent.putExtra("key1", activity.bookPath);
            }
        }
        intent.setFlags(67108864);
        activity.startActivity(intent);
        // startActivity is called before finish, so the next screen is already requested when the
        // launch screen closes.
        activity.finish();
    }
}
