/*
 * Holds the cover, score, status, author, title and checked views of one book row in
 * CommonBookListActivity, plus the owning activity.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class CommonBookViewHolder extends ValueHolder {

	ImageView coverView;

	ScoreView scoreView;

	TextView statusView;

	TextView authorView;

	TextView titleView;

	TextView checkedView;

	final CommonBookListActivity outerActivity;

	private CommonBookViewHolder(CommonBookListActivity activity) {
		this.outerActivity = activity;
	}

	/**
	 * The byte flag is ignored; this constructor only forwards to the private one.
	 */
	CommonBookViewHolder(CommonBookListActivity activity,byte flag){
		this(activity);
	}
}
