/*
 * Caches the cover image and five text views of one row in JDMyECardActivity's list, together with
 * that activity.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class ECardViewHolder extends ValueHolder {
    TextView authorView;
    ImageView coverView;
    TextView dateView;
    final com.weltetia.app.reader.activity.JDMyECardActivity activity;
    TextView priceView;
    TextView stateView;
    TextView titleView;

    private ECardViewHolder(com.weltetia.app.reader.activity.JDMyECardActivity activity) {
        this.activity = activity;
    }

    /**
     * The trailing byte is ignored; it only gives package code a way to call the private
     * constructor.
     */
    ECardViewHolder(com.weltetia.app.reader.activity.JDMyECardActivity activity, byte b) {
        this(activity);
    }
}
