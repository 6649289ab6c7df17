/*
 * Receives the encoded parameters for a feedback submission and sends the request: it attaches the
 * SearchParams to the pending RequestTask and only then executes that task on the DataRequest.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;

final class FeedbackEncodeCallback implements ResultListener {

    final RequestTask requestTask;
    final DataRequest bodyTask;
    final FeedbackActivity outerActivity;

    FeedbackEncodeCallback(FeedbackActivity activity, RequestTask requestTask, DataRequest bodyTask) {
        this.outerActivity = activity;
        this.requestTask = requestTask;
        this.bodyTask = bodyTask;
    }

    @Override
    public final void onResult(SearchParams bodyEncodeEntity) {
        new StringBuilder("bodyEncodeEntity..===").append(bodyEncodeEntity);
        // The parameters must be on the task before execute runs; FeedbackSubmitCallback reads
        // them back from its task with getSearchParams to decrypt the reply.
        requestTask.setSearchParams(bodyEncodeEntity);
        bodyTask.execute(requestTask);
    }
}
