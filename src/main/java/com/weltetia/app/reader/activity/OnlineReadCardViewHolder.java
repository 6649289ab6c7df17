/*
 * Holds the author, time, content, cover and title views of one row, together with the
 * OnlineReadCardActivity that created it. The view fields are package-private and are filled by
 * code outside this class.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class OnlineReadCardViewHolder extends ValueHolder
{
	TextView authorView;
	TextView timeView;
	TextView contentView;
	ImageView coverView;
	TextView titleView;
	final OnlineReadCardActivity activity;

	private OnlineReadCardViewHolder(OnlineReadCardActivity paramOnlineReadCardActivity)
	{
		this.activity = paramOnlineReadCardActivity;
	}

	// Entry point for the activity, which cannot reach the private constructor
	OnlineReadCardViewHolder(OnlineReadCardActivity paramOnlineReadCardActivity, byte b)
	{
		this(paramOnlineReadCardActivity);
	}
}
