/*
 * Lists the user's purchased books, each row with a download button. bindItemView works out the
 * button from a DownloadState taken from the book, the shared purchasedBooks map or the book's
 * task chain, and caches that state on the Book; reloadData clears the cache. Tapping a row opens
 * the detail screen, onClick downloads, resumes or opens the book, and onTaskChanged links a new
 * task into the matching book's state. The list comes from a PURCHASED_TYPE search for keyword2.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.localreading.BookPurchase;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.DownloadButtonController;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class PurchasedBooksAdapter extends BookSearchAdapter {
   private final MyActivity activity7;

   public PurchasedBooksAdapter(Activity activity, ViewGroup parent, RequestTask requestTask) {
      super(activity, parent, requestTask);
      // The cast requires the hosting activity to be a MyActivity.
      this.activity7 = (MyActivity)activity;
   }

   @Override
   public final View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList list) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_ebook_purchased, null, false);
      PurchasedViewHolder holder = new PurchasedViewHolder(this, (byte)0);
      holder.cover = (ImageView)itemView.findViewById(R.id.imageViewBookPic);
      holder.downloadLayout = (LinearLayout)itemView.findViewById(R.id.downloadLayout);
      holder.title = (TextView)itemView.findViewById(R.id.imagedownload);
      holder.name = (TextView)itemView.findViewById(R.id.textView_tittle);
      holder.author = (TextView)itemView.findViewById(R.id.textView_author);
      holder.size = (TextView)itemView.findViewById(R.id.textView_size);
      holder.value = list.get(position);
      itemView.setTag(holder);
      return itemView;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The book comes from the adapter at the tapped position, not from the row's holder.
      Book book = (Book)parent.getAdapter().getItem(position);
      if(book != null) {
         // Only an unsupported book with orderStatus 16 is stopped here; any other book opens
         // BookInforActivity with its id and type stored in the cache.
         if(!book.supported && book.orderStatus == 16) {
            ToastUtil.show(this.activity7.getString(R.string.unsupportDevice));
         } else {
            String key = IntentExtrasCache.generateKey();
            BookInfo3 bookInfo = new BookInfo3();
            bookInfo.bookId = book.bookId;
            bookInfo.bookType = book.bookType;
            IntentExtrasCache.putObject(key, bookInfo);
            Intent intent = new Intent(this.activity7, BookInforActivity.class);
            intent.putExtra("key", key);
            this.activity7.startActivity(intent);
         }
      }

   }

   @Override
   public final void bindItemView(int position, View view, ViewGroup parent, Object item) {
      Book book = (Book)item;
      PurchasedViewHolder holder = (PurchasedViewHolder)view.getTag();
      // A new controller is built on each bind and wired to this adapter's onClick.
      DownloadButtonController button = new DownloadButtonController(this.purchasedActivity, holder.downloadLayout, holder.title);
      button.setClickListener(this);
      holder.name.setText(book.bookName);
      holder.author.setText(book.author);
      holder.size.setText(book.size);
      // Rows whose orderStatus is not 16 get no button text set here.
      if(book.orderStatus == 16) {
         if(!book.supported) {
            button.showPlainText("不支持");
         } else {
            DownloadState state = book.downloadState;
            // The state cached on the Book wins; the shared purchasedBooks map, looked up by
            // bookId, is the fallback.
            if(state == null) {
               state = (DownloadState)purchasedBooks.get(book.bookId);
            }

            if(state != null) {
               // When a task is linked to the state, the state shown is the one that task's
               // toState() returns.
               if(state.book != null) {
                  state = state.book.toState();
               }

               // The state is cached on the Book so later binds skip the lookup until reloadData
               // clears it.
               book.downloadState = state;
               int bookState = this.getBookState(state);
               // Example: state 2 from source "built_in" shows "下载" when the singleBookPack
               // setting is true and "阅读" otherwise; state 2 from "online_book" falls to the last
               // branch and shows "下载".
               if(bookState == 2 && !state.source.equals("online_book")) {
                  if(state.source.equals("built_in") && ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false))) {
                     button.showText("下载");
                  } else {
                     button.showText("阅读");
                  }
               } else if(bookState == 1) {
                  // Progress shows only for this order's own state: state.orderId "42" with
                  // book.orderId 42 passes offset and length to showProgress, while a different
                  // order shows the plain label.
                  if(!TextUtils.isEmpty(state.orderId) && book.orderId == Long.parseLong(state.orderId)) {
                     button.showProgress(state.offset, state.length);
                  } else {
                     button.showPlainText("下载中...");
                  }
               } else {
                  button.showText("下载");
               }
            } else {
               button.showText("下载");
            }
         }
      }

      // onClick reads the Book back from downloadLayout's tag; the title view carries the bookId.
      holder.title.setTag(Long.valueOf(book.bookId));
      holder.downloadLayout.setTag(book);
      BookImageLoader.loadCover(book, position, holder.cover, this.activity7, parent);
   }

   @Override
   protected final void reloadData() {
      if(this.items != null) {
         // Clearing the states makes the next bind look up the map and the tasks again after the
         // reload.
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            ((Book)iterator.next()).downloadState = null;
         }
      }

      super.reloadData();
   }

   @Override
   public final ListState parseResponse(JSONObject object) {
      ListState result = BookDataParser.parsePurchasedBooks(object);
      // Any non-empty result calls DownloadService.pauseQueue(0) before the list is returned.
      if(result.items.size() != 0) {
         DownloadService.pauseQueue(0);
      }

      return result;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.downloadLayout:
         Book book = (Book)view.getTag();
         if(book != null) {
            new StringBuilder("oreder.orderStatus :").append(book.orderStatus);
            if(book.orderStatus == 16) {
               BookItem3 task = BookItem3.findById(book.bookId);
               // Without a local task for the bookId, the else branch starts a fresh download
               // through BookDownloadHelper.
               if(task != null) {
                  // A built-in book under the singleBookPack setting is only marked as purchased
                  // here, whatever its state.
                  if(task.source.equals("built_in") && ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false))) {
                     BookPurchase.markPurchased(book, task);
                  } else {
                     int bookState = this.getBookState(this.buildBookInfo(task));
                     // State 2 opens the book, except that an online_book is fetched again with a
                     // callback; state 1 is left alone.
                     if(bookState == 2) {
                        if(task.source.equals("online_book")) {
                           BookDownloadHelper.downloadBookWithCallback(this.purchasedActivity, book, null, false, "buyed_book", 0, true);
                        } else {
                           task.openBook(this.activity7, null, true);
                        }
                     } else if(bookState != 1) {
                        // Any other state restarts from zero: progress and status are reset and
                        // saved before startDownload runs.
                        task.progress = 0L;
                        task.status = BookItem3.STATE_INITIAL;
                        task.save();
                        task.startDownload(this.purchasedActivity);
                     }
                  }
               } else {
                  BookDownloadHelper.downloadBook(this.activity7, book, false, "buyed_book", 0);
               }
            }
         }
         break;
      default:
         break;
      }

   }

   @Override
   public final RequestTask getDatabase() {
      // Each reload asks the search API for purchased books that match the current keyword2.
      return ApiClient.createSearchTask(this.keyword2, ApiClient.PURCHASED_TYPE);
   }

   @Override
   public final void onTaskChanged(DownloadTaskApi downloadTask) {
      BookItem3 task = (BookItem3)downloadTask;
      if(task != null) {
         // Only a task with no next link is joined to a book here; the dialog below is shown
         // either way.
         if(task.next == null) {
            Book match = null;
            // The loop finds the first listed Book with the task's bookId; if there is none, the
            // task stays unlinked.
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               Book book = (Book)iterator.next();
               if(book.bookId == task.bookId) {
                  match = book;
                  break;
               }
            }

            // put the task in front of the book's existing task chain
            if(match != null) {
               if(match.downloadState == null) {
                  // A book without a cached state gets an empty one to hold the chain.
                  match.downloadState = new DownloadState();
               }

               task.next = match.downloadState.book;
               match.downloadState.book = task;
            }
         }

         this.showSortDialog(Long.valueOf(task.bookId), task, false);
      }

   }
}
