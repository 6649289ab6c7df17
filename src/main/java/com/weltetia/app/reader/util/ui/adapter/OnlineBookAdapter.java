/*
 * Lists online books from a search request and turns each row's button into a read,
 * download-progress or download action. bindItemView works out a DownloadState per book from the
 * book, the purchasedBooks map or an attached task, and caches it on the book until reloadData
 * clears it. onClick opens or restarts a local copy or requests a new download, onItemClick opens
 * the details page, onTaskChanged links download tasks to listed books, and parseResponse pauses
 * the download queue when a non-empty page arrives.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.OnlineBook;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.DownloadButtonController;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 线上图书列表适配器
 *
 */
public final class OnlineBookAdapter extends BookSearchAdapter {
    /**
     * The constructor's activity must be a MyActivity, or the cast throws.
     */
    private final MyActivity activity5;
    
    /**
     * 构造
     * 
     * @param activity
     * @param parent
     * @param owner
     */
    public OnlineBookAdapter(Activity activity, ViewGroup parent, RequestTask owner) {
        
        super(activity, parent, owner);
        activity5 = (MyActivity)activity;
    }
    
    @Override
    public final View createItemView(int position, View view, ViewGroup parent, Context context, ArrayList items) {
                
        // A new row is inflated on every call; the passed view is not reused here, and the holder
        // in the tag lets bindItemView find its children.
        View layout = LayoutInflater.from(context).inflate(R.layout.list_item_myonlne_book, null, false);
        
        OnlineBookHolder holder = new OnlineBookHolder();
        
        holder.titleText = (TextView) layout.findViewById(R.id.textView_tittle);
        holder.authorText = (TextView) layout.findViewById(R.id.textView_Author);
        holder.coverImage = (ImageView) layout.findViewById(R.id.imageViewBookPic);
        holder.downloadText = (TextView) layout.findViewById(R.id.imagedownload);
        holder.downloadLayout = (LinearLayout) layout.findViewById(R.id.downloadLayout);
        holder.sizeText = (TextView) layout.findViewById(R.id.textView_size);
        layout.setTag(holder);
        return layout;
    }
    
    @Override
    public final void bindItemView(int position, View view, ViewGroup parent, Object item) {
        
        OnlineBook book = (OnlineBook) item;
        OnlineBookHolder holder = (OnlineBookHolder) view.getTag();
        // A fresh controller wraps the row's download views on every bind and reports clicks to
        // this adapter's onClick.
        DownloadButtonController downloadButtonController = 
                new DownloadButtonController(purchasedActivity, holder.downloadLayout, holder.downloadText);
        downloadButtonController.setClickListener(this);
        holder.titleText.setText(book.title);
        holder.authorText.setText(book.author);
        holder.sizeText.setText(book.sizeLabel);
        
        // Books without download state only show their own statusText on the button.
        if (book.hasDownloadState) {
            DownloadState downloadState = book.downloadState;
            if (downloadState == null) {
                // No cached state: fall back to the purchased-books map, keyed by bookId.
                downloadState = (DownloadState) purchasedBooks.get(book.bookId);
            }
            if (downloadState != null) {
                if (downloadState.book != null) {
                    // When a task is attached, the state is rebuilt from the task with toState.
                    downloadState = downloadState.book.toState();
                }
                // Cached on the book so later binds skip the lookup until reloadData clears it.
                book.downloadState = downloadState;
                // Status 2 shows "阅读", status 1 shows the downloaded and total bytes, and
                // anything else shows "下载".
                int status = getBookState(downloadState);
                if (status == 2) {
                    downloadButtonController.showText("阅读");
                } else if (status == 1) {
                    downloadButtonController.showProgress(downloadState.offset, downloadState.length);
                } else {
                    downloadButtonController.showText("下载");
                }
            } else {
                downloadButtonController.showText("下载");
            }
        } else {
            downloadButtonController.showPlainText(book.statusText);
        }
        // onClick reads the book back from downloadLayout's tag; the tag on downloadText holds the
        // bookId as a Long.
        holder.downloadText.setTag(Long.valueOf(book.bookId));
        holder.downloadLayout.setTag(book);
        
        BookImageLoader.loadImage(book, position, holder.coverImage, this.activity5, parent);
    }
    
    @Override
    protected final void reloadData() {
        
        if (items != null) {
            for (Iterator localIterator2 = items.iterator(); localIterator2.hasNext();) {
                OnlineBook book = (OnlineBook) localIterator2.next();
                // Drops every cached state so the next bind recomputes it from purchasedBooks or
                // attached tasks, before the superclass reloads.
                book.downloadState = null;
            }
        }
        super.reloadData();        
    }
    
    @Override
    public final void onClick(View view)
    {
        int id = view.getId();
        // Only clicks on downloadLayout act; other ids fall to default and do nothing.
        switch (id)
        {
            case R.id.downloadLayout: {
                OnlineBook book = (OnlineBook) view.getTag();
                if (book != null){
                    // If a local item exists: at status 2 a non-online_book item downloads through
                    // bookItem and stops. Status 1 does nothing. Other statuses reset the update
                    // time and status, then save and restart the download. An online_book item at
                    // status 2, or no local item at all, falls through to a new download request.
                    BookItem3 bookItem = BookItem3.findById(book.bookId);
                    if (bookItem != null) {
                        // The local item is converted with buildBookInfo so getBookState can
                        // classify it the same way as a listed book.
                        int status = getBookState(buildBookInfo(bookItem));
                        if (status == 2) {
                            // bookItem.source must be non-null here, or equals throws.
                            if (!bookItem.source.equals("online_book")) {
                                bookItem.openBook((MyActivity) activity2, null, true);
                                // This break leaves the switch, skipping the new download request
                                // below.
                                break;
                            }
                        }else{
                            if (status != 1) {
                                bookItem.lastUpdateTime = 0L;
                                bookItem.status = BookItem3.STATE_INITIAL;
                                bookItem.save();
                                bookItem.startDownload(purchasedActivity);
                            }
                            break;
                        }
                   }
                   // The request is built from the listed book's fields, with sourceType 1 as in
                   // onItemClick.
                   BookInfo2 bookInfo = new BookInfo2();
                   bookInfo.bookId = book.bookId;
                   bookInfo.bookType = book.bookType;
                   bookInfo.imageUrl = book.imageUrl;
                   bookInfo.sourceType = 1;
                   bookInfo.category = book.category;
                   bookInfo.author = book.author;
                   bookInfo.bookName = book.title;
                   BookOpener.requestBookDownload(bookInfo, this.activity5, null, false);
               }
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the clicked widget's adapter and is expected to be an OnlineBook.
        OnlineBook book = (OnlineBook)parent.getAdapter().getItem(position);
        if(book != null){            
            String key = IntentExtrasCache.generateKey();
            BookInfo3 info3 = new BookInfo3();
            info3.bookId = book.bookId;
            info3.sourceType = 1;
            // Only the cache key travels in the intent, under the extra "key"; the BookInfo3
            // itself stays in IntentExtrasCache.
            IntentExtrasCache.putObject(key, info3);
            Intent intent = new Intent(activity5, BookInforActivity.class);
            intent.putExtra("key", key);
            activity5.startActivity(intent);
        }            
    }
    
    @Override
    public final void onTaskChanged(DownloadTaskApi object) {
        // The changed task must be a BookItem3, or the cast throws.
        BookItem3 book = (BookItem3) object;
        if (book != null) {
            // Links the task to the online book with the same bookId, creating a state when
            // needed. next keeps the task that state held before. Tasks whose book is not
            // in the list stay unlinked.
            if (book.next == null) {
                // 把下载任务挂到对应的在线书上, 找不到则不挂
                for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                    OnlineBook onlineBook = (OnlineBook) iterator.next();
                    if (onlineBook.bookId == book.bookId) {
                        if (onlineBook.downloadState == null) {
                            onlineBook.downloadState = new DownloadState();
                        }
                        // Example: if book 7's state already holds task A and task B for book 7
                        // arrives with next unset, B.next becomes A and the state points at B.
                        book.next = onlineBook.downloadState.book;
                        onlineBook.downloadState.book = book;
                        // Only the first listed book with a matching id is linked.
                        break;
                    }
                }
            }
            // The dialog call runs for every non-null task, linked or not.
            showSortDialog(Long.valueOf(book.bookId), book, true);
        }
    }
    
    @Override
    public final ListState parseResponse(JSONObject object) {
        
        ListState result = null;
        ListState state = BookDataParser.parseOnlineBookList(object);
        if (state == null) {
            result = null;
        } else {
            if (state.items.size() != 0) {
                // A non-empty page first calls pauseQueue with 0; an empty page is returned
                // without pausing.
                DownloadService.pauseQueue(0);
            }
            result = state;
        }
        return result;
    }
    
    @Override
    public final RequestTask getDatabase() {
                      
         // Each request uses the fixed ApiClient sort field and order with the current keyword2.
         return ApiClient.createTask(ApiClient.SORT_FIELD, ApiClient.SORT_ORDER, this.keyword2);
    }
    
    /**
     * view holder
     *
     */
    final class OnlineBookHolder extends ValueHolder {
        
        /**
         * 标题view
         */
        TextView titleText;
        /**
         * 作者view
         */
        TextView authorText;
        /**
         * 封面view
         */
        ImageView coverImage;
        
        /**
         * Wrapped by a DownloadButtonController on each bind.
         */
        LinearLayout downloadLayout;
        TextView downloadText;
        TextView sizeText;
    }
}
