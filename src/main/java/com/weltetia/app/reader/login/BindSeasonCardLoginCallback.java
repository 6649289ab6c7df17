/*
 * Stores the encoded SearchParams on the season-card binding request, then sends it from a new
 * thread through BindSeasonCardSyncTask.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.RequestTask;

final class BindSeasonCardLoginCallback implements ResultListener {

    final RequestTask request;

    BindSeasonCardLoginCallback(RequestTask request) {
        this.request = request;
    }

    @Override
    public void onResult(SearchParams searchResult) {
        // Params must be set before the thread starts, because the task reads this same request.
        request.setSearchParams(searchResult);
        (new Thread(new BindSeasonCardSyncTask(this))).start();
    }
}
