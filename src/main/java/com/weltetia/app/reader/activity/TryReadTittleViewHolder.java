/*
 * Used by TryReadBookTittleActivity. The package-private view fields are filled outside the class,
 * and the activity reference is fixed when the holder is created.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * Holds the back, icon and title views.
 */
final class TryReadTittleViewHolder extends ValueHolder
{
	ImageView backView;
	ImageView iconView;
	TextView titleView;
	final TryReadBookTittleActivity activity;

	TryReadTittleViewHolder(TryReadBookTittleActivity paramTryReadBookTittleActivity)
	{
		this.activity = paramTryReadBookTittleActivity;
	}
}
