/*
 * Fills in request defaults, builds the final URL and rejects requests with no usable URL. It then
 * runs the rest of the chain synchronously and reports the outcome through the request's onError
 * or onEnd callbacks.
 */
package com.weltetia.app.reader.util;

import android.text.TextUtils;

final class FinishRequestStep implements ProcessStep {
    final HttpLoader owner;

    FinishRequestStep(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Zero means unset; the class-wide default is applied only then, so explicit values are
        // kept.
        if (owner.request.getConnectTimeout() == 0) {
            owner.request.setConnectTimeout(DataRequest.defaultConnectTimeout);
        }
        if (owner.request.getLocalFileCacheTime() == 0) {
            owner.request.setLocalFileCacheTime(DataRequest.defaultLocalFileCacheTime);
        }
        // Types 0 and 2 are always sent as GET, whatever the caller set.
        if ((owner.request.getType() == 2)
                || (owner.request.getType() == 0)) {
            owner.request.setPost(false);
        }
        // 图片请求的默认设置
        if (owner.request.getType() == 2) {
            // Type 2 always gets a one-hour cache time (3600000 ms), which overrides the default
            // applied above.
            owner.request.setLocalFileCacheTime(3600000);
        }
        if (owner.request.getType() == 2) {
            owner.request.setLocalFileCache(true);
            owner.request.prepareImageCache();
        }
        if (owner.request.getType() == 2) {
            owner.request.prepareImageDisplay();
            owner.request.prepareImageRequest();
        }
        owner.config.markStart();

        HttpLoader.initFinalUrl(owner);

        // When checkCode(0) is true, the request ends here and neither onError nor onEnd is
        // called.
        if (owner.checkCode(0)) {
            new StringBuilder("id:").append(owner.request.getId()).append("- functionId close -->> ");
            return;
        }

        // Fails with a 404 error of type 2 when both the URL and the function id are empty, or
        // when the URL ends in .gif or .bmp. handleError stores the error first, so onError
        // receives it through getLastError.
        if ((TextUtils.isEmpty(owner.request.getUrl()) && (TextUtils
                .isEmpty(owner.request.getFunctionId())))
                || idNull(owner.request.getUrl())) {

            RequestError error = new RequestError();
            error.type = 2;
            error.httpCode = 404;
            owner.handleError(error);
            owner.request.onError(owner.getLastError());
            return;
        }

        // Runs the remaining steps before the error check below, which reads their outcome.
        owner.nextHandler2();

        if (owner.isLastError2()) {
            new StringBuilder("id:").append(owner.request.getId()).append("- onError -->> ");
            owner.request.onError(owner.getLastError());
        } else {
            new StringBuilder("id:").append(owner.request.getId()).append("- onEnd -->> ");
            // Timing end and release happen before onEnd, and onEndTask runs last.
            owner.config.markEnd();
            owner.config.release();
            owner.request.onEnd(owner.response);
            if (owner.request.onEndTask != null) {
                owner.request.onEndTask.run();
            }
        }
    }

    private boolean idNull(String url) {
        return url.endsWith(".gif") || url.endsWith(".bmp");
    }
}
