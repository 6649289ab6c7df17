/*
 * Fetches the book's reading key by executing a download task built from the entry's download
 * result. It also replaces the progress dialog's content on the UI thread. A successful JSON reply
 * fills the entry, saves a BookKey, stores the key on the shelf item and broadcasts the change.
 * The result, checked against the locally stored entry, decides whether OpenBookRunnable,
 * ConfirmRedownloadRunnable or CloseActivityRunnable is posted to the UI thread.
 */
package com.weltetia.app.reader.action;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.HttpClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookDownloadResult;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.BookKey;
import com.weltetia.app.reader.util.MyActivity;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

//获取阅读权限(bookKey),成功后打开书籍,失败时提示并关闭
final class DownloadBookRunnable implements Runnable {
	final BookItem3 entry;
	final MyActivity activity;
	final ProgressDialog progressDialog;
	final ItemLayoutInfo listener;

	DownloadBookRunnable(BookItem3 entry, MyActivity activity, ProgressDialog progressDialog, ItemLayoutInfo listener) {
		this.entry = entry;
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.listener = listener;
	}

	@Override
	public final void run() { //运行在子线程中
		BookItem3 entry = this.entry;
		MyActivity activity = this.activity;
		ProgressDialog progressDialog = this.progressDialog;
		ItemLayoutInfo listener = this.listener;
		// The layout is inflated on this thread; only the setContentView call on the dialog is
		// posted to the UI thread.
		LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.activity_prepare_bookread, null, false);
		activity.runOnUi(new ShowPrepareLayoutRunnable(progressDialog, localLinearLayout));
		
		boolean canOpen = false;
		String errMsg = null;
		// Status is set to 1 before the request; every path that fails to get a key later sets it
		// to STATE_FAILED.
		entry.status = 1;
		try {
			HttpUriRequest mRequest;
			
			BookDownloadResult localBookDownloadResult = entry.downloadResult;
			if (localBookDownloadResult == null) {
				ToastUtil.show(activity.getString(R.string.bootnull));
			}
			mRequest = ApiClient.buildRequest(localBookDownloadResult, BookFileStore.getRootDir());
			// The task is attached to the entry before it is executed, so the entry's token can be
			// compared with the task's state afterwards.
			DownloadTask task = new DownloadTask(3, mRequest);
			entry.attachTask(task);
			task.retryCount = 1;
			DownloadTask mResult = HttpClient.execute(task);
			// When the task's state no longer matches the entry's token, the result is discarded,
			// and run returns without a toast, a dialog change or a status update.
			if(task.getState() != entry.getToken()){
				return;
			}
			if (mResult.errorCode == 0) { //请求成功
				String result = (String) mResult.tag;
				JSONObject json = new JSONObject(result);
				entry.bookKey = BookDataParser.getString(json, "key");
				// The inner try stops a failure while saving or broadcasting from undoing the key
				// already read on the line above; canOpen depends only on entry.bookKey.
				try {
					entry.random = BookDataParser.getString(json, "random");
					if(!TextUtils.isEmpty(entry.random) && !TextUtils.isEmpty(entry.sessionId)){
						entry.storePath = BookFileStore.getRootDir();
						entry.save();
						entry.refresh();
					}
					final BookKey bookKey = BookKey.fromJson(json);
					// An empty key value skips bookKey.save(), but saveKey and the broadcast still
					// run with that value.
					if (!TextUtils.isEmpty(bookKey.value)) {
						bookKey.save();
					}
					//保存bookKey到BookItem3
					BookItem3.saveKey(Long.valueOf(entry.bookId), bookKey.value);
					BookOpener.broadcastBookChange(bookKey);
				} catch(Exception e){
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(entry.bookKey)) {
					canOpen = true;
				} else {
					errMsg = BookDataParser.getString(json, "message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (canOpen) { //获取到了bookKey
			// The stored item for this book and login pin decides the next step. With no item or
			// no stored key, the entry is reset and opened. For example, a stored key A with a
			// fetched key B posts the re-download dialog, while A with A reaches the final
			// OpenBookRunnable.
			BookItem3 localBookItem3 = BookItem3.findBook(entry.bookId, LoginSession.getPin());
			if (localBookItem3 == null || TextUtils.isEmpty(localBookItem3.bookKey)) {
				entry.reset();
				activity.runOnUi(new OpenBookRunnable(entry, activity, listener));
				return;
			}
			//本地已有的bookKey与新获取的不同
			if (!TextUtils.isEmpty(localBookItem3.bookKey) && !localBookItem3.bookKey.equals(entry.bookKey) ) {
				activity.runOnUi(new ConfirmRedownloadRunnable(progressDialog, activity, entry, listener)); //弹出重新下载对话框
				return;
			}
			activity.runOnUi(new OpenBookRunnable(entry, activity, listener));
			return;
		}
		//获取失败
		entry.status = BookItem3.STATE_FAILED;
		// errMsg is filled with a fixed text when empty, so every failure that reaches this point
		// shows a toast and posts CloseActivityRunnable.
		if (TextUtils.isEmpty(errMsg)){
			errMsg = "获取阅读权限失败！";
		}
		if (!TextUtils.isEmpty(errMsg)) {
			ToastUtil.show(errMsg);
			activity.runOnUi(new CloseActivityRunnable(activity)); //关闭MyActivity
		}
	}
}
