/*
 * Holds the five text views of one discount-card row, together with the JDMyDiscountCardActivity
 * that owns the row.
 */
package com.weltetia.app.reader.activity;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class DiscountCardViewHolder extends ValueHolder {
    TextView balanceView;
    TextView expireView;
    final com.weltetia.app.reader.activity.JDMyDiscountCardActivity activity;
    TextView nameView;
    TextView numberView;
    TextView statusView;

    private DiscountCardViewHolder(com.weltetia.app.reader.activity.JDMyDiscountCardActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this constructor only exposes the private one to code in the
     * package.
     */
    DiscountCardViewHolder(com.weltetia.app.reader.activity.JDMyDiscountCardActivity activity, byte b) {
        this(activity);
    }
}
