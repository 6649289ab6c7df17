/*
 * Handles the server response when a book is to be opened for online reading, dispatching on the
 * string field "code". Success opens or downloads the book; other codes either build a confirm
 * dialog for BookOpener.showConfirmDialog, show a toast and end preparation, or start a login
 * retry. The dialog actions are small Runnables that keep this callback as their owner and read
 * its four fields. A request error ends the preparing activity through
 * BookOpener.finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONObject;

final class GoToReadOnlineCallback
	implements FullHandler
{
	/**
	 * The flag selects which prompt code "11" shows: the reactivate prompt with an extra neutral
	 * action when true, the add-to-list prompt otherwise.
	 */
	GoToReadOnlineCallback(MyActivity myactivity, BookInfo2 bookinfo2, ItemLayoutInfo itemlayoutinfo, boolean flag)
	{
		activity = myactivity;
		book = bookinfo2;
		listener = itemlayoutinfo;
		batchActivate = flag;
	}

	@Override
	public final void handleComplete()
	{
	}

	/**
	 * A failed request ends the preparing activity without showing any message.
	 */
	@Override
	public final void handleError(RequestError requesterror)
	{
		com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(activity);
	}

	// Reacts to the server's "code" for opening the book in online reading mode
	@Override
	public final void handleResult(RequestResult requestresult)
	{
		JSONObject jsonobject = requestresult.jsonData;
		(new StringBuilder("goToReadOnline json------------->")).append(jsonobject.toString());
		// Each branch compares with String.equals, so s must be non-null; a code not listed below,
		// for example "2", matches no branch and nothing further happens.
		String s = BookDataParser.getString(jsonobject, "code");
		if(s.equals("0"))
		{
			// Code "0": ReadOnlineRunnable is handed to activity.runOnUi and then calls
			// BookOpener.openOrDownloadBook.
			activity.runOnUi(new ReadOnlineRunnable(this));
		} else
		if(s.equals("10"))
		{
			// Code "10" and code "12" build the same prompt apart from the message and the
			// runnable; both runnables start OnlineReadCardActivity and then end preparation.
			ConfirmDialogData confirmdialogdata3 = new ConfirmDialogData();
			confirmdialogdata3.message = "您还没有畅读卡，是否购买？";
			confirmdialogdata3.title = "购买畅读卡";
			confirmdialogdata3.positiveText = "去看看";
			confirmdialogdata3.negativeText = "取消";
			confirmdialogdata3.positiveAction = new OpenReadCardRunnable(this);
			com.weltetia.app.reader.action.BookOpener.showConfirmDialog(activity, confirmdialogdata3);
		} else
		if(s.equals("11"))
		{
			ConfirmDialogData confirmdialogdata = new ConfirmDialogData();
			// Code "11": both variants set a positive action that re-requests the book; only the
			// batch variant sets neutralAction, to SelectLocalResRunnable.
			if(batchActivate)
			{
				confirmdialogdata.message = (new StringBuilder("您是否将《")).append(book.bookName).append("》").append("重新激活？").toString();
				confirmdialogdata.title = "激活确认";
				confirmdialogdata.positiveText = "激活";
				confirmdialogdata.positiveAction = new ActivateBookRunnable(this);
				confirmdialogdata.negativeText = "批量激活";
				confirmdialogdata.neutralAction = new SelectLocalResRunnable(this);
			} else
			{
				confirmdialogdata.message = (new StringBuilder("您是否将《")).append(book.bookName).append("》").append(",添加至畅读列表？").toString();
				confirmdialogdata.title = "畅读确认";
				confirmdialogdata.positiveText = "是";
				confirmdialogdata.negativeText = "否";
				confirmdialogdata.positiveAction = new AddToReadListRunnable(this);
			}
			com.weltetia.app.reader.action.BookOpener.showConfirmDialog(activity, confirmdialogdata);
		} else
		if(s.equals("3"))
		{
			ToastUtil.show("请登录后重试");
			// Code "3": RetryLoginRunnable asks for login, repeats BookOpener.requestBookDownload
			// with this callback's four fields on success, and ends preparation on cancel or
			// failure.
			activity.runOnUi(new RetryLoginRunnable(this));
		} else
		if(s.equals("-1"))
		{
			ToastUtil.show("网络异常,请检查网络");
			// Codes "-1" and "1" differ only in the toast text; both end preparation.
			com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(activity);
		} else
		if(s.equals("1"))
		{
			ToastUtil.show("服务器忙,请稍后重试");
			com.weltetia.app.reader.action.BookOpener.finishPrepareActivity(activity);
		} else
		if(s.equals("12"))
		{
			ConfirmDialogData confirmdialogdata2 = new ConfirmDialogData();
			confirmdialogdata2.message = "已超过畅读上限1000本,是否购买畅读卡？";
			confirmdialogdata2.title = "购买畅读卡";
			confirmdialogdata2.positiveText = "去看看";
			confirmdialogdata2.negativeText = "取消";
			confirmdialogdata2.positiveAction = new OpenReadCardPageRunnable(this);
			com.weltetia.app.reader.action.BookOpener.showConfirmDialog(activity, confirmdialogdata2);
		}
	}

	/**
	 * The runnables built above read these fields through their owner reference.
	 */
	final MyActivity activity;
	final boolean batchActivate;
	final BookInfo2 book;
	final ItemLayoutInfo listener;
}
