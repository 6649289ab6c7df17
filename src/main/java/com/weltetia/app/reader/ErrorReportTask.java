package com.weltetia.app.reader;

import com.analytics.tracker.EventTracker;

/**
 * Reports the user's report and the exception, then calls restartOrExit, which ends the process.
 */
final class ErrorReportTask implements Runnable
{
    final ErrorActivity activity;
    final String report;

    ErrorReportTask(ErrorActivity activity, String report)
    {
        this.activity = activity;
        this.report = report;
    }

    public final void run()
    {
        EventTracker.reportError(activity, report);
        EventTracker.reportException(activity, activity.throwable);
        activity.restartOrExit();
    }
}
