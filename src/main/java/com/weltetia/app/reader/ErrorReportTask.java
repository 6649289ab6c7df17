/*
 * Scheduled by ErrorActivity's submit button, it reports the stored throwable through EventTracker
 * and then calls restartOrExit.
 */
package com.weltetia.app.reader;

import com.analytics.tracker.EventTracker;

final class ErrorReportTask implements Runnable
{
    final ErrorActivity activity;

    ErrorReportTask(ErrorActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        EventTracker.reportException(activity, activity.throwable);
        activity.restartOrExit();
    }
}
