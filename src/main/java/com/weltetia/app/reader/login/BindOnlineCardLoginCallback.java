/*
 * Stores the encoded SearchParams on the online-card binding request, then sends it from a new
 * thread through BindOnlineCardSyncTask.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.RequestTask;

final class BindOnlineCardLoginCallback implements ResultListener {
    final RequestTask request;

    BindOnlineCardLoginCallback(RequestTask request) {
        this.request = request;
    }

    @Override
    public void onResult(SearchParams searchResult) {
        // Params must be set before the thread starts, because the task reads this same request.
        request.setSearchParams(searchResult);
        (new Thread(new BindOnlineCardSyncTask(this))).start();
    }
}
