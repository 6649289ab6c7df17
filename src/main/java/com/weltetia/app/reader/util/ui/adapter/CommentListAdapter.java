/*
 * Paged list of user comments for a book. createItemView inflates a row and tags it with a
 * CommentHolder, and bindItemView fills that holder from a Comment. parseResponse reads the filter
 * counts from each JSON page, posts them to the comment activity through CommentFilterRunnable,
 * then parses the comment list that the base class shows.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.JDUserCommentsActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.Comment;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CommentListAdapter extends PagedBookListView
{
	public CommentListAdapter(Activity paramActivity, ViewGroup paramViewGroup, RequestTask paramRequestTask)
	{
		super(paramActivity, paramViewGroup, paramRequestTask);
	}

	@Override
	protected final void setupAdapter()
	{
		super.setupAdapter();
		// Requests the first page right after setup.
		reload(true);
	}

	@Override
	public final View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList)
	{
		// The passed-in view is not reused; each call inflates a new row and a new holder.
		CommentHolder localCommentHolder = new CommentHolder(this, (byte)0);
		paramView = (ViewGroup)this.inflater.inflate(R.layout.list_item_usercomment, null, false);
		localCommentHolder.titleView = ((TextView)paramView.findViewById(R.id.textView_tittle));
		localCommentHolder.userView = ((TextView)paramView.findViewById(R.id.textView_username));
		localCommentHolder.timeView = ((TextView)paramView.findViewById(R.id.textView_time));
		localCommentHolder.contentView = ((TextView)paramView.findViewById(R.id.textView_comment));
		localCommentHolder.scoreView = ((ScoreView)paramView.findViewById(R.id.include1));
		paramView.setTag(localCommentHolder);
		return paramView;
	}

	@Override
	public final void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
	{
		super.bindItemView(paramInt, paramView, paramViewGroup, paramObject);
		// The tag must be the CommentHolder set in createItemView, and the item must be a Comment.
		CommentHolder localCommentHolder = (CommentHolder)paramView.getTag();
		Comment localComment = (Comment)paramObject;
		// Title and content may carry HTML markup, which Html.fromHtml renders as styled text.
		localCommentHolder.titleView.setText(Html.fromHtml(localComment.title));
		localCommentHolder.contentView.setText(Html.fromHtml(localComment.content));
		localCommentHolder.userView.setText(localComment.userPin);
		TextView localTextView = localCommentHolder.timeView;
		// A time without a space is shown whole.
		String str = localComment.time;
		int spaceIndex = str.indexOf(" ");
		// Only the date part before the first space is shown
		localTextView.setText(spaceIndex < 0 ? str : str.substring(0, spaceIndex));
		// The comment's star value is shown in the ScoreView.
		localCommentHolder.scoreView.setScore(localComment.star);
	}

	@Override
	public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Returning false leaves long clicks unconsumed.
		return false;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
	}

	@Override
	public final ListState parseResponse(JSONObject paramJSONObject)
	{
		// The JSON keys give, in order, like, normal, not-like, all and averageStar. They go to
		// CommentFilterRunnable as all, like, normal, not-like, which is why m comes first.
		int i = BookDataParser.getInt(paramJSONObject, "Like");
		int j = BookDataParser.getInt(paramJSONObject, "Normal");
		int k = BookDataParser.getInt(paramJSONObject, "NotLike");
		int m = BookDataParser.getInt(paramJSONObject, "All");
		int n = BookDataParser.getInt(paramJSONObject, "averageStar");
		// Counts are posted only when the host is a JDUserCommentsActivity. The list is parsed and
		// returned either way.
		if (this.activity2 instanceof JDUserCommentsActivity)
		{
			JDUserCommentsActivity localActivity = (JDUserCommentsActivity)this.activity2;
			localActivity.runOnUi(new CommentFilterRunnable(this, m, i, j, k, localActivity, n));
		}
		return BookDataParser.parseCommentList(paramJSONObject);
	}
}
