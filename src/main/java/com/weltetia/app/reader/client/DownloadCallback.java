/*
 * Turns the answer to a download request into a shelf entry. A waiting BookItem3 is built from the
 * Book and the parsed result and filed under a category chosen by source page. Its file type is
 * set from the format before it is saved, and a successful save triggers a book sync and posts
 * StartServiceRunnable. An unparsable result falls back to the status code and message in the JSON
 * text, and code 107 leads to a login retry through RetryRunnable. The fields keep the caller's
 * arguments so these follow-up runnables can reuse them.
 */
package com.weltetia.app.reader.client;

import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.syn.SynHelper;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookDownloadResult;
import com.weltetia.app.reader.model.ChapterMark;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.SerializableRecord;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

/**
 * Handles the download response. A parsed result saves a waiting BookItem3 and starts the download
 * service. Otherwise the server's status message is shown.
 */
final class DownloadCallback
  implements FullHandler
{
  final MyActivity activity;
  final Book bookInfo;
  final boolean autoStart;
  final String sourcePage;
  final int entryType;
  /**
   * Passed to the service intent and to the retry; DownloadConfirmListener supplies true.
   */
  final boolean silent;
  /**
   * Stored on the new BookItem3 as its gift; the retry path passes null.
   */
  final SerializableRecord bookOrder;

  DownloadCallback(MyActivity paramMyActivity, Book paramBook, boolean paramBoolean1, String paramString, int paramInt, boolean paramBoolean2, SerializableRecord paramSerializableRecord)
  {
    this.activity = paramMyActivity;
    this.bookInfo = paramBook;
    this.autoStart = paramBoolean1;
    this.sourcePage = paramString;
    this.entryType = paramInt;
    this.silent = paramBoolean2;
    this.bookOrder = paramSerializableRecord;
  }

  @Override
  public final void handleError(RequestError paramRequestError)
  {
    String str = "error+==" + paramRequestError;
    // Any request error only shows a generic failure toast, and nothing is saved.
    ToastUtil.show("下载失败");
  }

  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    boolean bool = false;
    BookDownloadResult localBookDownloadResult;
    try
    {
      // A parse failure is printed and handled the same way as an absent result.
      localBookDownloadResult = BookDownloadResult.parse(paramRequestResult.document);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localBookDownloadResult = null;
    }
    if (localBookDownloadResult == null)
    {
      String str1 = paramRequestResult.jsonText;
      String str5 = "httpResponse.getString()==" + str1;
      // parseStatus gives the status code in id and the message in title; an empty title falls
      // back to the generic failure text.
      ChapterMark localChapterMark = BookDataParser.parseStatus(paramRequestResult.jsonText);
      String str4 = "download code------>" + localChapterMark.id;
      String str6 = localChapterMark.title;
      if (TextUtils.isEmpty(str6))
        str6 = "下载失败";
      // Code 107 schedules RetryRunnable through runOnUi, which asks for a login and then requests
      // the download again; the toast is still shown.
      if (localChapterMark.id == 107)
        this.activity.runOnUi(new RetryRunnable(this));
      ToastUtil.show(str6);
    }
    else
    {
      BookItem3 localLocalBook = new BookItem3();
      localLocalBook.bookId = this.bookInfo.bookId;
      localLocalBook.bigImageUrl = this.bookInfo.bigImageUrl;
      localLocalBook.imageUrl = this.bookInfo.imageUrl;
      String str2 = "localBook.bigImageUrl==" + localLocalBook.bigImageUrl;
      localLocalBook.downloadResult = localBookDownloadResult;
      // The download queue fetches the book file from the descriptor's address.
      localLocalBook.url = localBookDownloadResult.url;
      localLocalBook.bookType = this.bookInfo.bookType;
      String str3 = "localBook.type_id" + localLocalBook.bookType;
      localLocalBook.orderId = String.valueOf(this.bookInfo.orderId);
      localLocalBook.title = this.bookInfo.bookName;
      localLocalBook.author = this.bookInfo.author;
      localLocalBook.status = BookItem3.STATE_WAITING;
      localLocalBook.userPin = LoginSession.getPin();
      localLocalBook.addTime = System.currentTimeMillis();
      localLocalBook.gift = this.bookOrder;
      // Any source page other than "online_book" is filed as "buyed_book" under "已购".
      if (this.sourcePage.equals("online_book"))
      {
        localLocalBook.source = "online_book";
        localLocalBook.categoryName = "我的畅读";
      }
      else
      {
        this.sourcePage.equals("buyed_book");
        localLocalBook.source = "buyed_book";
        localLocalBook.categoryName = "已购";
      }
      // The category count is updated here, before the format checks and the save.
      BookCategory.updateCount(localLocalBook.categoryName, 1, true);
      // A non-empty format other than "pdf" or "epub" leaves format and formatType at the
      // BookItem3 defaults. With no format, a formatType of -1 aborts with a toast and nothing is
      // saved.
      if (!TextUtils.isEmpty(this.bookInfo.format))
      {
        // "pdf" gives file type 1 and "epub" gives 2; the empty-format branch maps formatType 1
        // and 2 the same way.
        if (this.bookInfo.format.equals("pdf"))
        {
          localLocalBook.fileType = 1;
          localLocalBook.fileExt = "pdf";
        }
        if (this.bookInfo.format.equals("epub"))
        {
          localLocalBook.fileType = 2;
          localLocalBook.fileExt = "epub";
        }
      }
      else
      {
        if (this.bookInfo.formatType == -1)
        {
          ToastUtil.show("下载参数有误！");
          return;
        }
        if (this.bookInfo.formatType == 1)
        {
          localLocalBook.fileType = 1;
          localLocalBook.fileExt = "pdf";
        }
        else if (this.bookInfo.formatType == 2)
        {
          localLocalBook.fileType = 2;
          localLocalBook.fileExt = "epub";
        }
      }
      // The sync and the service start run only after a successful save; the toast reports the
      // outcome in both cases.
      if (localLocalBook.save())
        bool = true;
      ToastUtil.show(bool ? "本书已添加到书架！" : "下载失败");
      if (bool)
      {
        SynHelper.startBookSync(this.activity, localLocalBook.bookId, true);
        // postRunnable defers the service start and any navigation to StartServiceRunnable.
        MyApplication.getInstance().postRunnable(new StartServiceRunnable(this, localLocalBook));
      }
    }
  }

  @Override
  public final void handleComplete()
  {
    // Shows a toast only while ClientConfig.showGuideToast is set.
    if (ClientConfig.showGuideToast)
      ToastUtil.show("开始获取引导文件");
  }
}
