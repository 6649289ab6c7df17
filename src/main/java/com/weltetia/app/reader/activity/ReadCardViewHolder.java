/*
 * Holds the text views for one row of the online read-card list, bound to the owning activity. The
 * view fields start null; nothing in this class assigns them.
 */
package com.weltetia.app.reader.activity;

import android.widget.TextView;

final class ReadCardViewHolder extends com.weltetia.app.reader.adapter.ValueHolder
{
    final JDMyOnlineReadCardActivity activity;

    TextView countView;
    TextView statusView;
    TextView authorView;
    TextView contentView;
    TextView nameView;
    TextView priceView;
    TextView timeView;

    private ReadCardViewHolder(JDMyOnlineReadCardActivity jdmyonlinereadcardactivity)
    {
        super();
        activity = jdmyonlinereadcardactivity;
    }

    // Entry point for the activity, which cannot reach the private constructor
    ReadCardViewHolder(JDMyOnlineReadCardActivity jdmyonlinereadcardactivity, byte b)
    {
        // The byte argument is ignored; it only gives this constructor a signature distinct from
        // the private one.
        this(jdmyonlinereadcardactivity);
    }

}
