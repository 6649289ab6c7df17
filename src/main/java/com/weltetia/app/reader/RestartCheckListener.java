/*
 * Copies each checkbox change into ErrorActivity.restartOnExit, which restartOrExit reads to
 * choose between relaunching LunchActivity and just killing the process.
 */
package com.weltetia.app.reader;

import android.widget.CompoundButton;

final class RestartCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ErrorActivity activity;

    RestartCheckListener(ErrorActivity activity)
    {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.restartOnExit = isChecked;
    }
}
