/*
 * Service that runs automatic syncs. Each start intent carries a type in key, a book id in key1,
 * the interactive and allowRetry flags in key2 and key3, and an optional listener in key4 through
 * IntentExtrasCache. It wraps that listener in a ServiceSyncCallback and runs the matching
 * SynHelper step: 3 for the whole shelf, 4 for one book, 2 to apply the saved reply.
 */
package com.weltetia.app.reader.client.syn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weltetia.app.reader.helpers.IntentExtrasCache;

public class SynService extends Service
{
    SyncStateListener synTask;

    @Override
    public void onStart(Intent intent, int startId)
    {
        if (intent == null)
        {
            return;
        }
        int type = intent.getIntExtra("key", -1);
        // The default equals -1L, the value doSyncToLocal treats as all books.
        long bookId = intent.getLongExtra("key1", 0xffffffffffffffffL);
        boolean interactive = intent.getBooleanExtra("key2", true);
        boolean allowRetry = intent.getBooleanExtra("key3", true);
        SyncStateListener extra = (SyncStateListener) IntentExtrasCache.getExtraObject(intent, "key4");
        this.synTask = new ServiceSyncCallback(this, extra, interactive);
        switch (type)
        {
            case 3:
                SynHelper.startSyncAll(interactive, this.synTask, allowRetry);
                return;
            case 4:
                SynHelper.doSyncToLocal(bookId, interactive, this.synTask, allowRetry);
                return;
            case 2:
                SynHelper.applySyncFile(this.synTask);
                return;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
