/*
 * Handles the reply to a download request for one BookItem3 task. handleResult first tries to
 * parse the document as a BookDownloadResult. On success it saves a new BookItem3 holding that
 * result and posts StartDownloadAction to the UI thread. Otherwise it reads a status from the JSON
 * text and shows a toast; when the status id is 107 it also posts ErrorRetryAction, which leads
 * back to task.startDownload.
 */
package com.weltetia.app.reader.model;

import android.text.TextUtils;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BookDownloadCallback implements FullHandler {

	final BookItem3 task;
	final MyActivity activity;

	BookDownloadCallback(BookItem3 task, MyActivity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public final void handleComplete() {
	};

	@Override
	public final void handleError(RequestError error) {
		new StringBuilder("error+==").append(error);
	}

	@Override
	public final void handleResult(RequestResult result) {
		BookDownloadResult resp = null;
		try {
			// A parse exception is only printed, which leaves resp null so the failure branch
			// below runs.
			resp = BookDownloadResult.parse(result.document);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resp == null) {
			new StringBuilder("httpResponse.getString()==").append(result.jsonText);
			ChapterMark mark = BookDataParser.parseStatus(result.jsonText);
			new StringBuilder("download code------>").append(mark.id);
			String toast = mark.title;
			if(TextUtils.isEmpty(toast)){
				toast="下载失败";
			}
			if (mark.id == 107) {
				activity.runOnUi(new ErrorRetryAction(this));
			}
			ToastUtil.show(toast);
		} else {
			BookItem3 book = new BookItem3();
			book.bookId = task.bookId;
			book.downloadResult = resp;
			book.save();
			activity.runOnUi(new StartDownloadAction(this, book));
		}
		
	};
}
