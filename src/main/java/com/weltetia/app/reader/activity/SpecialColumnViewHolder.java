/*
 * Holds the cover, buy and progress layouts, and text views for one row of the special-column
 * list, tied to its activity. The view fields start null; this class never assigns them.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SpecialColumnViewHolder extends com.weltetia.app.reader.adapter.ValueHolder
{
    final JDSpecialColumnActivity activity;

    ImageView coverView;
    LinearLayout buyLayout;
    LinearLayout progressLayout;
    TextView priceView;
    TextView progressView;
    TextView titleView;

    private SpecialColumnViewHolder(JDSpecialColumnActivity jdspecialcolumnactivity)
    {
        super();
        activity = jdspecialcolumnactivity;
    }

    // Entry point for the activity, which cannot reach the private constructor
    SpecialColumnViewHolder(JDSpecialColumnActivity jdspecialcolumnactivity, byte b)
    {
        // The byte argument is ignored; it only gives a second constructor signature.
        this(jdspecialcolumnactivity);
    }

}
