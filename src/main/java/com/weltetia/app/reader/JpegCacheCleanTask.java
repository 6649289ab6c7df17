/*
 * Runnable that calls JpegKit.clean; LunchActivity queues it with a 500 ms delay at the end of
 * onCreate.
 */
package com.weltetia.app.reader;

import com.weltetia.app.reader.graphics.JpegKit;

final class JpegCacheCleanTask implements Runnable
{
    final LunchActivity activity;

    JpegCacheCleanTask(LunchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        JpegKit.clean();
    }
}
