/*
 * Opens the help screen when the read-card help view is clicked.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;

final class OnlineReadCardHelpListener
    implements View.OnClickListener
{
    final OnlineReadCardActivity activity;

    OnlineReadCardHelpListener(OnlineReadCardActivity onlinereadcardactivity)
    {
        activity = onlinereadcardactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, com.weltetia.app.reader.activity.HelpActivity.class);
        activity.startActivity(intent);
    }
}
