/*
 * Holds three text views of one list row, together with the JDMyAccountBalanceActivity that owns
 * the row.
 */
package com.weltetia.app.reader.activity;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class BalanceViewHolder extends ValueHolder {
    TextView firstText;
    final com.weltetia.app.reader.activity.JDMyAccountBalanceActivity activity;
    TextView secondText;
    TextView thirdText;

    private BalanceViewHolder(com.weltetia.app.reader.activity.JDMyAccountBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only lets code in the package reach the
     * private one.
     */
    BalanceViewHolder(com.weltetia.app.reader.activity.JDMyAccountBalanceActivity activity, byte b) {
        this(activity);
    }
}
