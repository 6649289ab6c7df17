/*
 * A pass-through activity that finds the book to open and hands it to BookOpener. An ACTION_VIEW
 * intent carries a file URI: the book is looked up by path, imported into the "全部" group if it is
 * missing, and opened. Any other intent carries a row id under "key" and may carry a cache key
 * under "key1". openBookById then either opens the book or, for an online book not yet cached,
 * requests its download.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.action.ReaderInitializer;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.MyActivity;

/**
 * 中间预处理阅读界面，用来执行阅读之前会执行的一些预先操作
 */
public class PrepareBookReadActivity extends MyActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		//若intent为空，则直接关闭本Activity
		if(intent==null){
			finish();
			return;
		}
		
		final String action = intent.getAction();
		if(Intent.ACTION_VIEW.equals(action)){//若是通过外部VIEW动作打开文件
			// A VIEW intent is expected to carry a data URI, and its path is the lookup key.
			Uri open_uri = intent.getData();
			
			final String open_file_path = open_uri.getPath();
			// If the first query by book_path finds nothing, the file is imported and queried
			// again. If it is still missing, the activity finishes.
			BookItem3 temp = BookItem3.queryFirst("book_path=?", new String[]{open_file_path});
			if(temp == null){
				BookItem3.importFile(open_file_path, "全部",this);
				temp = BookItem3.queryFirst("book_path=?", new String[]{open_file_path});
			}
			if(temp == null)finish();
			else{
				// The open time is the current time in milliseconds.
				temp.lastReadTime = System.currentTimeMillis();
				BookOpener.openBook(temp, this, null);
			}
			
		}
		else{
            // Internal launch: "key" is the book row id, or -1 when absent. "key1" is an optional
            // cache key for ItemLayoutInfo.
            long id = intent.getLongExtra("key", -1);
            String from = intent.getStringExtra("key1");
            if (!TextUtils.isEmpty(from)){
                // The ItemLayoutInfo fetched with the key1 value is passed on to BookOpener
                // together with the id.
                ItemLayoutInfo extras = (ItemLayoutInfo) IntentExtrasCache.takeObject(from);
                openBookById(id, extras);
            }else {
                openBookById(id, null);
            }
		}
	}

    /**
     * 依据ID打开书籍
     * @param id 书籍ID
     */
    private void openBookById(long id, ItemLayoutInfo extras){
        // If no book has this id, which includes the -1 default, the method does nothing.
        BookItem3 book = BookItem3.findById(id);

        // The cache flags are re-read from ReaderInitializer, so the open-or-download choice below
        // uses the current state rather than stored values.
        if (book != null && book.source.equals("online_book")) {
            book.cached = ReaderInitializer.isCached(book.onlineBookKey, this);
            book.cacheState = ReaderInitializer.getCacheState(book.onlineBookKey,this);
        }

        if(book != null){
            // In both branches the book is marked opened and stamped with the current user's pin
            // and the current time.
            book.status = BookItem3.STATE_OPENED;
            book.userPin = LoginSession.getPin();
            book.lastReadTime = System.currentTimeMillis();
            if (book.source.equals("online_book") && !book.cached) {
                // The download request is built from fields of the local record.
                BookInfo2 info = new BookInfo2();
                info.bookId = book.bookId;
                info.bookName = book.title;
                info.author = book.author;
                info.imageUrl = book.imageUrl;
                info.fileSize = book.getTotalSize();
                info.orderId = book.orderId;
                info.sourceType = book.sourceType;
                ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                boolean isWifiConnected = false;
                if (activeNetInfo != null) {
                    isWifiConnected = activeNetInfo.isConnected();
                }
                BookOpener.requestBookDownload(info, this, extras, true);
            } else {
                BookOpener.openBook(book, this, extras);
            }
        }
    }

}
