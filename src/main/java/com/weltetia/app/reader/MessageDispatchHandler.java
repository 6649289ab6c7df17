/*
 * Handler that turns posted messages into toasts: what 0 sends msg.obj to ToastUtil.show, what 1
 * sends it to ToastUtil.showLong, and any other code is dropped.
 */
package com.weltetia.app.reader;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;

/**
 * Passes message text to ToastUtil on this handler's thread.
 * message.what=0 → showShort, message.what=1 → showLong.
 */
final class MessageDispatchHandler extends Handler {
    final MyApplication application;

    MessageDispatchHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj is cast to String in both cases, so senders must put a String or null there; any
        // other type throws ClassCastException.
        switch (msg.what) {
            case 0:
                ToastUtil.show((String) msg.obj);
                return;
            case 1:
                ToastUtil.showLong((String) msg.obj);
                return;
            default:
                return;
        }
    }
}
