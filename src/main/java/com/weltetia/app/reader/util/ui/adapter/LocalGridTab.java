/*
 * Grid version of the local bookshelf. It inflates a grid page, picks the column count from the
 * screen width, and binds each cell: title, author, download progress, online-book icon and cover.
 * The static instance points at the most recent grid and is cleared again in initData. Bound cells
 * are tagged so background updates can find them later: the progress view is tagged with
 * imagePrefix plus the book id, which ProgressUpdateRunnable looks up, and the cover carries the
 * holder, list and position for the image loader.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.LocalProgressView;

import java.util.ArrayList;

public final class LocalGridTab extends LocalBookList
{
  /**
   * Set by the constructor and reset to null by initData, so it is non-null only between those two
   * calls.
   */
  public static LocalGridTab instance = null;
  String categoryCode = "356";

  public LocalGridTab(Activity paramActivity, ViewGroup paramViewGroup1, View paramView, ArrayList paramArrayList, CategoryPanel paramCategoryPanel, LinearLayout paramLinearLayout)
  {
    super(paramActivity, paramViewGroup1, paramView, paramArrayList, paramCategoryPanel, paramLinearLayout);
    instance = this;
  }

  @Override
  public final LinearLayout createListView()
  {
    LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this.activity2.getBaseContext()).inflate(R.layout.page_grid_4items, null, false);
    this.listView = ((AbsListView)localLinearLayout.findViewById(R.id.gridView));
    this.progressLayout = localLinearLayout.findViewById(R.id.progressBarLinearLayout);
    // Hides the loading bar (8 is View.GONE) until a reload shows it.
    this.progressLayout.setVisibility(8);
    return localLinearLayout;
  }

  @Override
  public final View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList)
  {
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.gird_item_mediabook_infor, null, false);
    // Only the name, cover, format, progress, online-icon and author fields are filled here; the
    // rest of the holder stays null in grid cells.
    GridItemHolder localGridItemHolder = new GridItemHolder(this);
    localGridItemHolder.nameView = ((TextView)localView.findViewById(R.id.textViewName));
    localGridItemHolder.cover = ((ImageView)localView.findViewById(R.id.imageViewBookPic));
    localGridItemHolder.formatIcon = ((ImageView)localView.findViewById(R.id.formateView));
    localGridItemHolder.progressView = ((LocalProgressView)localView.findViewById(R.id.item_progress_local));
    // The progress view receives the whole cell view in bindViews.
    localGridItemHolder.progressView.bindViews(localView);
    localGridItemHolder.onlineIcon = ((ImageView)localView.findViewById(R.id.onlinePic));
    localGridItemHolder.authorView = ((TextView)localView.findViewById(R.id.textAuthor));
    localView.setTag(localGridItemHolder);
    return localView;
  }

  @Override
  protected final void setupAdapter()
  {
    super.setupAdapter();
    if ((this.listView instanceof GridView))
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      this.activity2.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      // Columns are the screen width divided by this dimension, never fewer than 3. For example,
      // 1080 px / 240 gives 4 columns, while 720 / 300 gives 2, which is raised to 3. A
      // non-positive dimension keeps the default of 3.
      int i = (int)this.activity2.getResources().getDimension(R.dimen.wSize120);
      int j = 3;
      if (i > 0)
        j = localDisplayMetrics.widthPixels / i;
      if (j < 3)
        j = 3;
      ((GridView)this.listView).setNumColumns(j);
    }
  }

  @Override
  public final void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    GridItemHolder localGridItemHolder = (GridItemHolder)paramView.getTag();
    BookItem3 localBookItem3 = (BookItem3)paramObject;
    if (localBookItem3 != null)
    {
      // Re-sets the connection on a book that is still downloading, so the recycled cell keeps
      // getting its progress.
      if ((localBookItem3.connection != null) && (localBookItem3.status == BookItem3.STATE_DOWNLOADING))
        localBookItem3.setConnection(localBookItem3.connection);
      localGridItemHolder.nameView.setText(localBookItem3.title);
      // A blank or whitespace-only author is shown as "佚名" (anonymous) inside the book_author
      // format string.
      String str = TextUtils.isEmpty(localBookItem3.author.trim()) ? "佚名" : localBookItem3.author;
      localGridItemHolder.authorView.setText(String.format(this.activity2.getString(R.string.book_author), new Object[] { str }));
      localGridItemHolder.value = paramObject;
      // Points the book at this cell's progress view, so later progress updates draw into the cell
      // now showing it.
      localBookItem3.progressView = localGridItemHolder.progressView;
      localGridItemHolder.progressView.setVisibility(0);
      // This tag is the key ProgressUpdateRunnable uses with findViewWithTag to find this cell's
      // progress view.
      localGridItemHolder.progressView.setTag(imagePrefix + localBookItem3.bookId);
      // Download percent is bytes done times 100 divided by total size, e.g. 512 of 2048 gives 25.
      // A total of 0 or less gives 0, which also avoids dividing by zero.
      int i = localBookItem3.getTotalSize() <= 0L ? 0 : (int)(100L * localBookItem3.getTotalBytes() / localBookItem3.getTotalSize());
      localGridItemHolder.progressView.updateState(i, localBookItem3.status);
      localGridItemHolder.item = localBookItem3;
      localGridItemHolder.cover.setTag(R.id.item_listview, localGridItemHolder);
      // Only books with source "online_book" show the online icon, in its on or off form according
      // to authorized.
      if (localBookItem3.source.equals("online_book"))
      {
        localGridItemHolder.onlineIcon.setVisibility(0);
        if (localBookItem3.authorized)
          localGridItemHolder.onlineIcon.setImageResource(R.drawable.icon_local_onlinebook_on);
        else
          localGridItemHolder.onlineIcon.setImageResource(R.drawable.icon_local_onlinebook_off);
      }
      else
      {
        localGridItemHolder.onlineIcon.setVisibility(8);
      }
      localGridItemHolder.cover.setTag(R.layout.page_list, this.listView);
      localGridItemHolder.cover.setTag(R.layout.list_position, Integer.valueOf(paramInt));
      // Passes this list as the listener and the position tagged above, so the loaded image can be
      // matched to its cell.
      BookImageLoader.loadImageWithListener(localBookItem3, this, paramInt, 3, localGridItemHolder.cover, (MyActivity)this.activity2, paramViewGroup, false);
    }
  }

  @Override
  public final void initData()
  {
    // super.initData runs before instance is cleared.
    super.initData();
    instance = null;
  }
}
