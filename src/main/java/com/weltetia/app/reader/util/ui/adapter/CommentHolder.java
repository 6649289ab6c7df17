/*
 * View holder for one user-comment row: time, content, title, score and user name views, plus the
 * owning adapter.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class CommentHolder extends ValueHolder
{
	TextView timeView;
	TextView contentView;
	TextView titleView;
	ScoreView scoreView;
	TextView userView;
	final CommentListAdapter owner;

	private CommentHolder(CommentListAdapter paramCommentListAdapter)
	{
		this.owner = paramCommentListAdapter;
	}

	CommentHolder(CommentListAdapter paramCommentListAdapter, byte paramByte)
	{
		this(paramCommentListAdapter);
	}
}
