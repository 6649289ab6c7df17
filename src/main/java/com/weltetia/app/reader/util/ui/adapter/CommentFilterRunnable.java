/*
 * Run on the UI thread by CommentListAdapter.parseResponse. It fills the comment screen's filter
 * labels with counts and updates the total and average star.
 */
package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.activity.JDUserCommentsActivity;

final class CommentFilterRunnable
  implements Runnable
{
  /**
   * Arguments come in the order all, like, normal, dislike, activity, averageStar; the caller must
   * keep this order.
   */
  CommentFilterRunnable(CommentListAdapter paramCommentListAdapter, int paramInt1, int paramInt2, int paramInt3, int paramInt4, JDUserCommentsActivity paramJDUserCommentsActivity, int paramInt5)
  {
    this.owner = paramCommentListAdapter;
    this.allCount = paramInt1;
    this.likeCount = paramInt2;
    this.normalCount = paramInt3;
    this.dislikeCount = paramInt4;
    this.activity = paramJDUserCommentsActivity;
    this.averageStar = paramInt5;
  }

  final JDUserCommentsActivity activity;
  final int allCount;
  final int averageStar;
  final int dislikeCount;
  final int likeCount;
  final int normalCount;
  final CommentListAdapter owner;

  @Override
  public final void run()
  {
    // If any of the four counts is -1, the labels are shown without numbers and the count is set
    // to 0 and 0; averageStar is not checked.
    if ((this.allCount == -1) || (this.likeCount == -1) || (this.normalCount == -1) || (this.dislikeCount == -1))
    {
      String[] arrayOfString1 = new String[4];
      arrayOfString1[0] = "全部";
      arrayOfString1[1] = "很喜欢";
      arrayOfString1[2] = "一般";
      arrayOfString1[3] = "不喜欢";
      this.activity.setSortItems(arrayOfString1);
      this.activity.updateCommentCount(0, 0);
      return;
    }
    // For example, counts 12, 7, 3 and 2 give "全部(12)", "很喜欢(7)", "一般(3)" and "不喜欢(2)", and
    // updateCommentCount receives 12 and the average star.
    String[] arrayOfString2 = new String[4];
    arrayOfString2[0] = ("全部(" + this.allCount + ")");
    arrayOfString2[1] = ("很喜欢(" + this.likeCount + ")");
    arrayOfString2[2] = ("一般(" + this.normalCount + ")");
    arrayOfString2[3] = ("不喜欢(" + this.dislikeCount + ")");
    this.activity.setSortItems(arrayOfString2);
    this.activity.updateCommentCount(this.allCount, this.averageStar);
  }
}
