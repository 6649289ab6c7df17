/*
 * Shows a long toast in the activity with the given message, or with the server-busy string
 * resource when the message is null.
 */
package com.weltetia.app.reader.util;

import android.widget.Toast;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class ShowToastTask implements Runnable {
    final HttpLoader request;

    final MyActivity activity;

    final String message;

    ShowToastTask(HttpLoader request, String message, MyActivity activity) {
        this.request = request;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (message == null)
            Toast.makeText(activity, R.string.server_busy, Toast.LENGTH_LONG)
                    .show();
        else
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
