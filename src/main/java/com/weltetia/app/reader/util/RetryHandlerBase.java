/*
 * Base for retry dialog listeners that hold a list of loaders waiting for the user's choice. setup
 * must run before any click, because confirm and cancel use the activity, request and list it
 * stores. Either choice dismisses the dialog and wakes every waiting loader.
 */
package com.weltetia.app.reader.util;

import java.util.ArrayList;

import com.weltetia.app.reader.util.ui.DialogController;

class RetryHandlerBase extends DialogController {
    final HttpLoader owner;

    protected MyActivity activity;

    protected RequestTask request;

    protected ArrayList requests;

    RetryHandlerBase(HttpLoader owner) {
        super();
        this.owner = owner;
    }

    public final void setup(
            ArrayList list,
            MyActivity activity,
            RequestTask request) {
        this.activity = activity;
        this.requests = list;
        this.request = request;
        init(activity);
    }

    protected final void confirm() {
        notifyUser3(true);
    }

    protected final void cancel() {
        notifyUser3(false);
    }

    /**
     * Under the waitingLoaders lock, each loader is marked done on confirm. On cancel,
     * onCancelTask or a posted no-op runs once per loader. Each loader is then woken with notify,
     * and the activity's entry is removed from waitingLoaders.
     */
    private void notifyUser3(boolean b) {
        dialog.dismiss();
        new StringBuilder("id:").append(request.getId()).append("- notifyUser() retry -->> ").append("httpRequestList.size() = ").append(requests.size());
        synchronized (DataRequest.waitingLoaders) {
            for (int i = 0; i < requests.size(); i++) {
                HttpLoader requestTask = (HttpLoader) requests.get(i);
                if (b) {
                    requestTask.done = true;
                } else {
                    if (request.onCancelTask != null) {
                        request.onCancelTask.run();
                    } else {
                        activity.runOnUi(new NoopRunnable(this));
                    }
                }
                // 唤醒等待用户选择的请求线程
                synchronized (requestTask) {
                    requestTask.notify();
                }
            }
            DataRequest.waitingLoaders.remove(activity);
        }
    }
}
