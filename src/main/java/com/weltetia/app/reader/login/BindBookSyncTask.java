/*
 * Runs on its own thread, building a default RequestConfig with no activity and executing the
 * owner's request through a PooledLoader.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.util.PooledLoader;
import com.weltetia.app.reader.util.RequestConfig;

final class BindBookSyncTask implements Runnable {

    BindBookSyncTask(BindBookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestConfig config = new RequestConfig();
        config.activity = null;
        config.applyDefaults();
        PooledLoader loader = null;
        // A new loader is created on every run, so no loader state carries over between requests.
        loader = new PooledLoader(config);
        loader.execute(owner.request);
    }

    final BindBookLoginCallback owner;
}
