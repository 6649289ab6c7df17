/*
 * Message dispatcher for the book-detail screen. Some message codes start requests through the
 * activity's executeRequest, each with its own callback: the detail, related books and promotion
 * requests. Other codes update views from the data carried in msg.obj. All messages are dropped
 * once the activity has set destroyed. Case 5 chains further work by sending messages through the
 * activity's own handler.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;

import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.GalleryAdapter;

import java.util.ArrayList;

final class BookInforHandler extends Handler {
	final BookInforActivity activity;

	BookInforHandler(BookInforActivity paramBookInforActivity) {
		this.activity = paramBookInforActivity;
	}

	public final void handleMessage(Message msg) {

		// Keeps late messages from touching views after the activity has been torn down.
		if (this.activity.destroyed)
			return;

		switch (msg.what) {
		default:
			break;
		case 0:
			// msg.arg1 becomes the string id for the request. Only the detail request allows the
			// local file cache; the promotion and related-books requests disable it and set cache
			// mode 0.
			RequestTask localRequestTask2 = ApiClient.getBookDetail(
					String.valueOf(msg.arg1), "");
			localRequestTask2.setLocalFileCache(true);
			this.activity.executeRequest(localRequestTask2, this.activity.detailCallback);
			break;
		case 10:
			RequestTask localRequestTask1 = ApiClient.getPromotion(String
					.valueOf(msg.arg1));
			localRequestTask1.setCacheMode(0);
			localRequestTask1.setLocalFileCache(false);
			this.activity.executeRequest(localRequestTask1, this.activity.promotionCallback);
			break;
		// Codes 1, 3 and 9 are accepted but do nothing.
		case 1:
		case 3:
		case 9:
			break;
		case 2:
			RequestTask localRequestTask6 = ApiClient.getRelatedBooks(String
					.valueOf(msg.arg1));
			localRequestTask6.setCacheMode(0);
			localRequestTask6.setLocalFileCache(false);
			this.activity.executeRequest(localRequestTask6, this.activity.requestCallback);
			break;
		case 4:
			BookInfo2 localBookInfo22 = (BookInfo2) msg.obj;
			// A null detail is ignored: book keeps its old value and the download service is
			// not started.
			if (localBookInfo22 != null) {
				this.activity.book = localBookInfo22;
				this.activity.showBookDetail(localBookInfo22);
				DownloadService.enqueueTask(this.activity, 0);
			}
			break;
		case 7:
			this.activity.showGallery();
			break;
		case 12:
			// Loads the cover for whatever book case 4 last stored into activity.book.
			BookImageLoader.loadImageWithType(this.activity.book, 0, 1,
					this.activity.coverView, this.activity, null);
			break;
		case 8:
			this.activity.showGalleryNoData();
			break;
		case 6:
			this.activity.showGalleryLoading();
			break;
		case 11:
			this.activity.promotionView.setVisibility(View.GONE);
			break;
		case 5:
			// Message 7 (showGallery) is queued through the handler rather than called inline.
			Message localMessage = this.activity.handler.obtainMessage(7, 0, 0);
			this.activity.handler.sendMessage(localMessage);
			// msg.obj must be a non-null ArrayList, since size() is called on it below.
			ArrayList localArrayList = (ArrayList) msg.obj;
			Gallery.LayoutParams localLayoutParams = new Gallery.LayoutParams(
					-2, -2);
			this.activity.galleryView.setAdapter(new GalleryAdapter(
					this.activity.getApplicationContext(), localArrayList,
					this.activity, localLayoutParams, this.activity.bookType));
			// An empty list queues message 8 for the no-data view. Two or more items preselect
			// index 1, the second item. With exactly one item the default selection stays.
			if (localArrayList.size() == 0) {
				Message localMessage2 = this.activity.handler.obtainMessage(8, 0, 0);
				this.activity.handler.sendMessage(localMessage2);
			}else if(localArrayList.size() >= 2){
				this.activity.galleryView.setSelection(1);
			}
			break;
		case 13:
			// Null or empty promotion text hides the promotion row; otherwise the text gets a
			// fixed prefix and the row is made visible.
			if( TextUtils.isEmpty((String)msg.obj) || (String)msg.obj == null) {
				activity.promotionView.setVisibility(View.GONE);
				return;
			}
			String s =  "促销信息："+(String)msg.obj;
			
			activity.promotionTextView.setText(s);
			activity.promotionView.setVisibility(View.VISIBLE);
		}
		
	}
}
