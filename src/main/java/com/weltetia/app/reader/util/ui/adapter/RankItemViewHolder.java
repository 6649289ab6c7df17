/*
 * Holds a ranked book row's views for BookInfoAdapter so they are looked up once; the byte
 * argument of the package constructor is ignored.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class RankItemViewHolder extends ValueHolder
{
	ImageView coverImage;
	TextView titleView;
	TextView authorView;
	TextView priceView;
	TextView countView;
	ScoreView scoreView;

	private RankItemViewHolder(BookInfoAdapter bookinfoadapter)
	{
		super();
		outer = bookinfoadapter;
	}

	RankItemViewHolder(BookInfoAdapter bookinfoadapter, byte byte0)
	{
		this(bookinfoadapter);
	}

	final BookInfoAdapter outer;
}
