/*
 * Caches the views of one free-book list row: a cover icon, text fields for name, info, date,
 * count and price, and a score view, along with the owning activity.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class FreeBookViewHolder extends ValueHolder {
    ImageView icon;
    TextView nameView;
    TextView infoView;
    TextView dateView;
    TextView countView;
    ScoreView scoreView;
    TextView priceView;
    final FreeBookActivity activity;

    private FreeBookViewHolder(final FreeBookActivity activity) {
        super();
        this.activity = activity;

    }

    /**
     * The byte argument is ignored; it lets callers in the package reach this constructor while
     * the one-argument constructor stays private.
     */
    FreeBookViewHolder(final FreeBookActivity activity, final byte unused) {
        this(activity);
    }
}
