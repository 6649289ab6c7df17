/*
 * Starts a book download for an activity. downloadBook rejects book types other than 1 and 2. It
 * also stops when a local BookItem3 record exists unless that record's source is "built_in". When
 * the book's file is already on disk, it shows a dialog instead. Otherwise, and from either dialog
 * button, control goes to downloadBookWithCallback. That method sends order id -1 through
 * checkLoginAndSync, whose SyncCallback runs a DownloadRunnable on success. Every other order id
 * goes straight to requestDownload, which queues the request with a DownloadCallback.
 * buildOrderBookInfo and toBookInfo copy a BookInfo2 into a Book and set its order id.
 */
package com.weltetia.app.reader.client;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.SerializableRecord;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.io.File;
import java.io.IOException;

public final class BookDownloadHelper
{
  /**
   * paramBoolean, paramString and paramInt are passed through unchanged; DownloadCallback later
   * reads them as auto start, source page and entry type.
   */
  public static void downloadBook(MyActivity paramMyActivity, Book paramBook, boolean paramBoolean, String paramString, int paramInt)
  {
    if ((paramBook.bookType != 2) && (paramBook.bookType != 1)) {
      ToastUtil.show("该图书类型设备不支持！");
      return;
    }
    StringBuilder localStringBuilder = new StringBuilder().append("book_id-------------->");
    localStringBuilder.append(paramBook.bookId);
    StringBuilder localStringBuilder2 = new StringBuilder().append("orderId-------------->");
    localStringBuilder2.append(paramBook.orderId);
    // A local record from any source other than "built_in" means the book is already on the shelf.
    // The user is told so, and an OnlinePayActivity is replaced by JDMyLocalResActivity. A
    // "built_in" record is deleted with delete(true), and the download goes on.
    BookItem3 localLocalBook = BookItem3.findById(paramBook.bookId);
    if (localLocalBook != null)
    {
      if ((TextUtils.isEmpty(localLocalBook.source)) || (!localLocalBook.source.equals("built_in")))
      {
        if ((paramMyActivity instanceof OnlinePayActivity))
        {
          paramMyActivity.startActivity(new Intent(paramMyActivity, JDMyLocalResActivity.class));
          paramMyActivity.finish();
        }
        ToastUtil.show("本书已添加到书架！");
        return;
      }
      localLocalBook.delete(true);
    }
    FileStorage localFileStorage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
    localFileStorage.setSubPath("/epub/" + paramBook.bookId);
    try
    {
      // The path is the storage path, then the "/epub/<bookId>" subdirectory, then "<bookId>.JEB".
      // If getDirectoryPath throws, the exception is only logged and no download starts.
      File localFile = new File(localFileStorage.getDirectoryPath() + "/" + paramBook.bookId + ".JEB");
      if (localFile.exists())
      {
        // a downloaded copy is already on disk: let the user load it or download again
        OptionDialogBuilder localOptionDialogBuilder = new OptionDialogBuilder(paramMyActivity);
        localOptionDialogBuilder.titleText = "下载确认";
        StringBuilder localStringBuilder1 = new StringBuilder().append("本地已存在《").append(paramBook.bookName).append("》，是否直接加载到书架！");
        localOptionDialogBuilder.messageText = localStringBuilder1.toString();
        // Both buttons get the same arguments. "直接加载" passes true as the last argument of
        // downloadBookWithCallback, and "重新下载" passes false.
        DownloadConfirmListener localDownloadConfirmListener = new DownloadConfirmListener(paramMyActivity, paramBook, paramBoolean, paramString, paramInt);
        localOptionDialogBuilder.setPositiveButtonText("直接加载", localDownloadConfirmListener);
        RedownloadListener localRedownloadListener = new RedownloadListener(paramMyActivity, paramBook, paramBoolean, paramString, paramInt);
        localOptionDialogBuilder.setNegativeButtonText("重新下载", localRedownloadListener);
        localOptionDialogBuilder.cancelable = true;
        localOptionDialogBuilder.show();
      }
      else
      {
        // No file on disk: download with no record and the last flag false.
        downloadBookWithCallback(paramMyActivity, paramBook, null, paramBoolean, paramString, paramInt, false);
      }
    }
    catch (RuntimeException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  /**
   * Returns the Book, or null when it is incomplete. With order id 0, only a positive book id is
   * needed. Otherwise the book id and order id must both be positive and the name non-empty.
   * Example: book 5 with order 0 returns the book; book 5 with order -1 returns null.
   */
  public static Book buildOrderBookInfo(BookInfo2 paramBookDetail, long paramLong)
  {
    Book localBook = new Book();
    localBook.bookId = paramBookDetail.bookId;
    localBook.imageUrl = paramBookDetail.imageUrl;
    localBook.bigImageUrl = paramBookDetail.bigImageUrl;
    localBook.bookType = paramBookDetail.bookType;
    localBook.author = paramBookDetail.author;
    localBook.bookName = paramBookDetail.bookName;
    localBook.orderId = paramLong;
    localBook.format = paramBookDetail.format;
    if ((paramLong == 0L) && (localBook.bookId > 0L))
      return localBook;
    if ((localBook.bookId > 0L) && (!TextUtils.isEmpty(localBook.bookName)) && (localBook.orderId > 0L))
      return localBook;
    return null;
  }

  /**
   * A free download gets order id -1, so downloadBookWithCallback routes it through
   * checkLoginAndSync. Otherwise a book readable online gets its own book id. Any other book keeps
   * the Book default; freeDownload wins over canReadOnline.
   */
  public static Book toBookInfo(BookInfo2 paramBookDetail)
  {
    Book localBook = new Book();
    localBook.bookId = paramBookDetail.bookId;
    localBook.imageUrl = paramBookDetail.imageUrl;
    localBook.bigImageUrl = paramBookDetail.bigImageUrl;
    localBook.bookType = paramBookDetail.bookType;
    localBook.format = paramBookDetail.format;
    localBook.author = paramBookDetail.author;
    localBook.bookName = paramBookDetail.bookName;
    if (paramBookDetail.freeDownload)
      localBook.orderId = -1L;
    else if (paramBookDetail.canReadOnline)
      localBook.orderId = paramBookDetail.bookId;
    return localBook;
  }

  public static void downloadBookWithCallback(MyActivity paramMyActivity, Book paramBook, SerializableRecord paramSerializableRecord, boolean paramBoolean1, String paramString, int paramInt, boolean paramBoolean2)
  {
    // an order id of -1 means the right to download has to be checked first
    if (paramBook.orderId == -1L)
      checkLoginAndSync(paramMyActivity, paramBook.bookId, new DownloadRunnable(paramMyActivity, paramBook, paramSerializableRecord, paramBoolean1, paramString, paramInt, paramBoolean2), new NoOpRunnable());
    else
      requestDownload(paramMyActivity, paramBook, paramSerializableRecord, paramBoolean1, paramString, paramInt, paramBoolean2);
  }

  /**
   * Builds the request from the login pin, the book id and the order id as decimal strings, with a
   * retry count of 3 and priority 1. It runs the request on the activity's task runner, and
   * DownloadCallback receives the response together with all the other arguments.
   */
  static void requestDownload(MyActivity paramMyActivity, Book paramBook, SerializableRecord paramSerializableRecord, boolean paramBoolean1, String paramString, int paramInt, boolean paramBoolean2)
  {
    StringBuilder localStringBuilder1 = new StringBuilder().append("pin--->");
    String str2 = LoginSession.getPin();
    localStringBuilder1.append(str2);
    String str1 = LoginSession.getPin();
    String str3 = "" + paramBook.bookId;
    String str4 = "" + paramBook.orderId;
    RequestTask localRequestTask = ApiClient.createDownloadRequest(str1, str3, str4);
    localRequestTask.setRetryCount(3);
    localRequestTask.setPriority(1);
    DownloadCallback localDownloadCallback = new DownloadCallback(paramMyActivity, paramBook, paramBoolean1, paramString, paramInt, paramBoolean2, paramSerializableRecord);
    localRequestTask.setListener(localDownloadCallback);
    paramMyActivity.createTaskRunner().execute(localRequestTask);
  }

  /**
   * Sends the check for the book with no progress display and no local file cache, on the shared
   * DataRequest instead of the activity's runner. SyncCallback runs paramRunnable1 on code "1" and
   * paramRunnable2 on code "0" or on an error.
   */
  public static void checkLoginAndSync(MyActivity paramMyActivity, long paramLong, Runnable paramRunnable1, Runnable paramRunnable2)
  {
    RequestTask localRequestTask = ApiClient.createCheckRequest(paramLong);
    localRequestTask.setShowProgress(false);
    localRequestTask.setLocalFileCache(false);
    localRequestTask.setPriority(1);
    DataRequest localDataRequest = DataRequest.getInstance();
    SyncCallback localSyncCallback = new SyncCallback(paramMyActivity, paramLong, paramRunnable1, paramRunnable2);
    localRequestTask.setListener(localSyncCallback);
    localDataRequest.execute(localRequestTask);
  }
}
