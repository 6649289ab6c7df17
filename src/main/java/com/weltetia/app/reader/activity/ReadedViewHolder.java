/*
 * Holds the cover, text views and score view for one row of the read-books list, tied to its
 * activity. The view fields start null and are not set here.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.util.ui.ScoreView;

final class ReadedViewHolder extends com.weltetia.app.reader.adapter.ValueHolder
{
    final JDMyReadedActivity activity;

    ImageView coverView;
    TextView authorView;
    TextView detailView;
    ScoreView scoreView;
    TextView titleView;

    private ReadedViewHolder(JDMyReadedActivity jdmyreadedactivity)
    {
        super();
        activity = jdmyreadedactivity;
    }

    // Entry point for the activity, which cannot reach the private constructor
    ReadedViewHolder(JDMyReadedActivity jdmyreadedactivity, byte b)
    {
        // The byte argument is ignored and only separates this constructor from the private one.
        this(jdmyreadedactivity);
    }

}
