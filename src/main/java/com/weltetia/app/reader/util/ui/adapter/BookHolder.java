/*
 * View holder for one row of the favorite-book list. It keeps the row's cover, status, author,
 * price, title and score views, plus the FavoriteBookListView that built it.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class BookHolder extends ValueHolder
{
	ImageView cover;
	TextView status;
	TextView author;
	TextView price;
	TextView title;
	ScoreView score;
	final FavoriteBookListView owner;

	private BookHolder(FavoriteBookListView paramBookActionAdapter)
	{
		this.owner = paramBookActionAdapter;
	}

	/**
	 * The byte argument is ignored. This constructor only delegates to the private one so that
	 * classes in the package can create a holder.
	 */
	BookHolder(FavoriteBookListView paramBookActionAdapter, byte paramByte)
	{
		this(paramBookActionAdapter);
	}
}
