/*
 * Holds the icon, title and quantity picker views of one row in CTECardBuyActivity's list,
 * together with the owning activity.
 */
package com.weltetia.app.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.NumPickerView;

final class CardBuyViewHolder extends ValueHolder {

	ImageView iconView;

	TextView titleView;

	NumPickerView numPicker;

	final CTECardBuyActivity outerActivity;

	private CardBuyViewHolder(CTECardBuyActivity activity) {
		this.outerActivity = activity;
	}

	/**
	 * The byte flag is unused; it only gives a package-visible entry to the private constructor.
	 */
	CardBuyViewHolder(CTECardBuyActivity activity, byte flag){
		this(activity);
	}

}
