/*
 * Keeps the views of one book row on an order detail screen: a cover image, the title, author and
 * price texts, and the row layout, along with the owning JDMyDetail4OrderActivity.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class OrderItemViewHolder extends ValueHolder {
    TextView authorView;
    ImageView coverView;
    LinearLayout itemLayout;
    TextView priceView;
    TextView titleView;
    final com.weltetia.app.reader.activity.JDMyDetail4OrderActivity activity;

    private OrderItemViewHolder(com.weltetia.app.reader.activity.JDMyDetail4OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; it only exposes the private constructor to the package.
     */
    OrderItemViewHolder(com.weltetia.app.reader.activity.JDMyDetail4OrderActivity activity, byte b) {
        this(activity);
    }
}
