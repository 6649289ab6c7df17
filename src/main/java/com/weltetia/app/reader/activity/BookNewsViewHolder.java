/*
 * Holds the title view of one row in CTBookNewsActivity's book news list, together with the owning
 * activity.
 */
package com.weltetia.app.reader.activity;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class BookNewsViewHolder extends ValueHolder {
    /**
     * 书籍标题
     */
    TextView titleView;

    final CTBookNewsActivity outerActivity;
	private BookNewsViewHolder(CTBookNewsActivity activity) {
		this.outerActivity = activity;
	}

	/**
	 * The byte flag is ignored; this constructor only forwards to the private one.
	 */
	BookNewsViewHolder(CTBookNewsActivity activity,byte flag){
		this(activity);
	}
}
