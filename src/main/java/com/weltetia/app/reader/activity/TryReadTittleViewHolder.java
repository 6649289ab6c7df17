package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * Holds the back, icon and title views. Its private constructor limits creation to this class.
 */
final class TryReadTittleViewHolder extends ValueHolder
{
	ImageView backView;
	ImageView iconView;
	TextView titleView;
	final TryReadBookTittleActivity activity;

	private TryReadTittleViewHolder(TryReadBookTittleActivity paramTryReadBookTittleActivity)
	{
		this.activity = paramTryReadBookTittleActivity;
	}
}
