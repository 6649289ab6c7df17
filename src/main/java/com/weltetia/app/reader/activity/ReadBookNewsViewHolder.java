/*
 * Used by ReadBookNewsDetailActivity. The package-private view fields are filled from outside the
 * class, and the activity reference is fixed at construction.
 */
package com.weltetia.app.reader.activity;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * Row holder with author, time and title views.
 */
final class ReadBookNewsViewHolder extends ValueHolder
{
	TextView authorView;
	TextView timeView;
	TextView titleView;
	final ReadBookNewsDetailActivity activity;

	ReadBookNewsViewHolder(ReadBookNewsDetailActivity paramReadBookNewsDetailActivity)
	{
		this.activity = paramReadBookNewsDetailActivity;
	}
}
