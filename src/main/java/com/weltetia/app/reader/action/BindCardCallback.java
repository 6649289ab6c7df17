/*
 * Handles the server reply to a bind request by branching on the string "code" field of the JSON
 * result. Code 11 calls BookOpener.requestBook again. Code 3 shows a login prompt and then starts
 * the login flow. Codes 10, 0, -1 and 1 each show a toast and call finishPrepareActivity, and a
 * request error also calls finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.FullHandler;

import org.json.JSONObject;

final class BindCardCallback implements FullHandler {
	final MyActivity activity;
	final BookInfo2 book;
	/**
	 * Item layout info that is passed unchanged to BookOpener.requestBook whenever the bind is
	 * retried.
	 */
	final ItemLayoutInfo listener;
	
	
	BindCardCallback(MyActivity activity, BookInfo2 book, ItemLayoutInfo listener) {
		this.activity = activity;
		this.book = book;
		this.listener = listener;
	}

	@Override
	public final void handleError(RequestError requestError) {
		BookOpener.finishPrepareActivity(activity);
	}

	@Override
	public final void handleResult(RequestResult requestResult) {
		JSONObject json = requestResult.jsonData;
		String code = BookDataParser.getString(json, "code");
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("bindCardAndBook json------------->").append(json.toString());
		if (code.equals("11")) {
			// For code 11, BindCardRetryRunnable repeats requestBook with the same activity, book
			// and listener, posted through runOnUi.
			activity.runOnUi(new BindCardRetryRunnable(this));
			return;
		}
		if (code.equals("3")) {
			ToastUtil.show("请登录后重试");
			// For code 3, after the toast, BindCardDialogRunnable requests a login and repeats the
			// bind only if the login succeeds.
			activity.runOnUi(new BindCardDialogRunnable(this));
			return;
		}
		if (code.equals("10")) {
			ToastUtil.show("服务器异常！");
			BookOpener.finishPrepareActivity(activity);
			return;
		}
		if (code.equals("0")){
			ToastUtil.show("您已经将该书加入到畅读中");
			BookOpener.finishPrepareActivity(activity);
			return;
		}
		if (code.equals("-1")){
			ToastUtil.show("网络异常，请检查网络");
			BookOpener.finishPrepareActivity(activity);
			return;
		}
		if (code.equals("1")){
			ToastUtil.show("服务器忙，请稍后重试");
			BookOpener.finishPrepareActivity(activity);
			return;
		}
	}

	@Override
	public final void handleComplete() {
		
	}
}
