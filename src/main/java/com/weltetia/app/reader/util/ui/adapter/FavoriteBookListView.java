/*
 * Shows a paged list of favorite books for one list type and lets the user open or remove them. A
 * long press opens a three-entry menu. Removal goes through several steps: a request to the API
 * with removeHandler as its callback, then a success reply that posts message 101 to handler, and
 * finally removeItem at the index saved in selectedIndex. handler (a FavoriteHandler) routes
 * messages 100 to 103 back into this class. listType picks the request used by the clear-all path
 * and is copied into a book's style when it is opened.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FavoriteBookListView extends PagedBookListView
{
  /**
   * Receives the result of the request built in access$1200.
   */
  com.weltetia.app.reader.util.FullHandler cancelCallback = new CancelCollectCallback(this);
  public Handler handler = new FavoriteHandler(this);
  /**
   * Set by the constructor; value 2 switches rows to showing size instead of author.
   */
  int listType = 1;
  private View.OnClickListener menuClickListener = new DialogItemClickListener2(this);
  com.weltetia.app.reader.util.ui.view.ContextMenuDialog menuDialog;
  /**
   * Receives the reply to removeFavorite's request; on success it posts message 101 to handler.
   */
  com.weltetia.app.reader.util.FullHandler removeHandler = new RemoveFavoriteHandler(this);
  /**
   * Row index of the book being removed, kept across the request so message 101 knows which row to
   * drop; a second removal started before the first reply arrives overwrites it.
   */
  int selectedIndex = 0;

  // Requests removal of all favorites of this list type
  static void access$1200(FavoriteBookListView paramFavoriteBookListView)
  {
    // An empty pin means no logged-in user, so only the login toast is shown and no request is
    // sent.
    if (LoginSession.getInstance().pin.equals(""))
    {
      ToastUtil.show(paramFavoriteBookListView.activity2.getResources().getString(R.string.login_first));
    }
    else
    {
      // The request argument is listType minus one, so listType 1 sends "0" and listType 2 sends
      // "1".
      RequestTask localRequestTask = ApiClient.getBookList(String.valueOf(paramFavoriteBookListView.listType - 1));
      localRequestTask.setShowProgress(true);
      ((MyActivity)paramFavoriteBookListView.activity2).executeRequest(localRequestTask, paramFavoriteBookListView.cancelCallback);
    }
  }

  /**
   * Queues a removal of the book at paramInt rather than calling removeFavorite directly;
   * FavoriteHandler case 100 picks it up with the index in arg1 and the book in obj.
   */
  static void access$1300(FavoriteBookListView paramFavoriteBookListView, int paramInt)
  {
    if (LoginSession.getInstance().pin.equals(""))
    {
      ToastUtil.show(paramFavoriteBookListView.activity2.getResources().getString(R.string.login_first));
    }
    else
    {
      BookInfo3 localBookInfo3 = (BookInfo3)paramFavoriteBookListView.items.get(paramInt);
      Message localMessage = paramFavoriteBookListView.handler.obtainMessage(100, paramInt, 0);
      localMessage.obj = localBookInfo3;
      paramFavoriteBookListView.handler.sendMessage(localMessage);
    }
  }

  public FavoriteBookListView(Activity paramActivity, ViewGroup paramViewGroup, RequestTask paramRequestTask, int paramInt)
  {
    // menuDialog is created after super returns, so it is null during the superclass constructor.
    super(paramActivity, paramViewGroup, paramRequestTask);
    this.listType = paramInt;
    this.menuDialog = new com.weltetia.app.reader.util.ui.view.ContextMenuDialog(paramActivity);
  }

  @Override
  protected final void setupAdapter()
  {
    super.setupAdapter();
    // Loads the first page once the adapter exists.
    reload(true);
  }

  @Override
  public final View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Context paramContext, ArrayList paramArrayList)
  {
    // Inflates a fresh row on each call; the holder is attached as the tag so bindItemView can
    // find the views again.
    View localView = (ViewGroup)this.inflater.inflate(R.layout.list_item_book_infor_e, null, false);
    BookHolder localBookHolder = new BookHolder(this, (byte)0);
    localBookHolder.price = ((TextView)localView.findViewById(R.id.textViewPrice));
    localBookHolder.author = ((TextView)localView.findViewById(R.id.textViewAuthor));
    localBookHolder.title = ((TextView)localView.findViewById(R.id.textViewTitle));
    localBookHolder.cover = ((ImageView)localView.findViewById(R.id.imageViewBookPic));
    localBookHolder.score = ((ScoreView)localView.findViewById(R.id.item_score_view));
    localBookHolder.status = ((TextView)localView.findViewById(R.id.textView2));
    // In the size list (listType 2), the label beside the author field becomes "大小:" (size),
    // matching the size text bindItemView writes there.
    if (this.listType == 2)
      ((TextView)localView.findViewById(R.id.textView)).setText("大小:");
    localView.setTag(localBookHolder);
    return localView;
  }

  @Override
  public final void bindItemView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    BookInfo3 localBookInfo3 = (BookInfo3)paramObject;
    BookHolder localBookHolder = (BookHolder)paramView.getTag();
    localBookHolder.value = localBookInfo3;
    // Style 2 books show size with an "M" suffix in the author field, e.g. size 3 gives "3M"; any
    // other style shows the author.
    if (localBookInfo3.style != 2)
      localBookHolder.author.setText(localBookInfo3.author);
    else
      localBookHolder.author.setText(localBookInfo3.size + "M");
    // 8 is View.GONE and 0 is View.VISIBLE, so the status badge appears only when showBadge is
    // true.
    localBookHolder.status.setVisibility(!localBookInfo3.showBadge ? 8 : 0);
    localBookHolder.price.setText(localBookInfo3.getPriceText());
    localBookHolder.title.setText(localBookInfo3.title);
    new StringBuilder("viewHolder.score==").append(localBookHolder.score);
    if (localBookHolder.score != null)
      localBookHolder.score.setScore(localBookInfo3.score);
    paramView.setTag(localBookHolder);
    // The cover loads asynchronously, keyed by the row position.
    BookImageLoader.loadImage(localBookInfo3, paramInt, localBookHolder.cover, (MyActivity)this.activity2, paramViewGroup);
  }

  @Override
  public final ListState parseResponse(JSONObject paramJSONObject)
  {
    // A null parse result makes the method return null; otherwise the JSON is parsed a second time
    // and that second result is returned.
    ListState localListState1 = BookDataParser.parseBookList(paramJSONObject);
    ListState localListState2;
    if (localListState1 == null)
    {
      localListState2 = null;
    }
    else
    {
      if (localListState1.items.size() == 0)
      {
        int i = this.listType;
      }
      localListState2 = BookDataParser.parseBookList(paramJSONObject);
    }
    return localListState2;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    openBookDetail(paramInt);
  }

  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.menuDialog.setFirstItem("查看", this.menuClickListener);
    this.menuDialog.setSecondItem("取消关注", this.menuClickListener);
    this.menuDialog.setThirdItem("取消全部", this.menuClickListener);
    // The row position travels in the dialog's tag, so the menu listener can read which book was
    // pressed.
    this.menuDialog.setTag(Integer.valueOf(paramInt));
    this.menuDialog.show();
    return true;
  }

  final void openBookDetail(int paramInt)
  {
    Intent localIntent = new Intent(this.activity2, BookInforActivity.class);
    // With an empty list nothing is started, even though the intent has already been built.
    if (this.items.size() != 0)
    {
      BookInfo3 localBookInfo3 = (BookInfo3)this.items.get(paramInt);
      new StringBuilder("openBookDetail :").append(localBookInfo3.title);
      // Stamps the book with this list's type before handing it over, so the detail screen sees
      // which list it came from.
      localBookInfo3.style = this.listType;
      // The book is stored in IntentExtrasCache under a generated key, and only that key goes into
      // the intent as the "key" extra.
      String str = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(str, localBookInfo3);
      localIntent.putExtra("key", str);
      ((MyActivity)this.activity2).startActivity(localIntent);
    }
  }

  public final void removeFavorite(BookInfo3 paramBookInfo3, int paramInt)
  {
    // Stored before the login check, so selectedIndex changes even when no request is sent.
    this.selectedIndex = paramInt;
    if (LoginSession.getInstance().pin.equals(""))
    {
      ToastUtil.show(this.activity2.getResources().getString(R.string.login_first));
    }
    else
    {
      // The book id is sent with progress shown; removeHandler handles the reply.
      RequestTask localRequestTask = ApiClient.getBookInfo(String.valueOf(paramBookInfo3.bookId));
      localRequestTask.setShowProgress(true);
      ((MyActivity)this.activity2).executeRequest(localRequestTask, this.removeHandler);
    }
  }
}
