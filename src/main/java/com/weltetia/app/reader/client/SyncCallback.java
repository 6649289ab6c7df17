/*
 * Handles the answer to the check request sent by checkLoginAndSync. Code "1" runs the success
 * action, while code "0" and request errors run the failure action. Any other code runs neither.
 */
package com.weltetia.app.reader.client;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class SyncCallback
  implements FullHandler
{
  final MyActivity activity;
  final long bookId;
  final Runnable onSuccess;
  final Runnable onFailure;

  SyncCallback(MyActivity paramMyActivity, long paramLong, Runnable paramRunnable1, Runnable paramRunnable2)
  {
    this.activity = paramMyActivity;
    this.bookId = paramLong;
    this.onSuccess = paramRunnable1;
    this.onFailure = paramRunnable2;
  }

  @Override
  public final void handleComplete()
  {
  }

  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    JsonNode localJsonNode1 = paramRequestResult.jsonData;
    String str1 = BookDataParser.getString(localJsonNode1, "code");
    if (str1.equals("0"))
    {
      BookDataParser.getString(localJsonNode1, "message");
      if (!LoginSession.isLoggedIn())
      {
        // ask the user to log in, then run the check again
        SyncRunnable localSyncRunnable = new SyncRunnable(this);
        SyncEmptyRunnable localSyncEmptyRunnable = new SyncEmptyRunnable(this);
        MyActivity localMyActivity = MyApplication.getInstance().getCurrentActivity();
        // The login prompt appears only while the requesting activity is still the current one.
        // SyncRunnable then repeats the check, and SyncEmptyRunnable is the failure action.
        if ((this.activity != null) && (localMyActivity != null) && (localMyActivity == this.activity))
          this.activity.requireLoginWithFailure(localSyncRunnable, localSyncEmptyRunnable);
      }
      else
      {
        // A logged-in user who gets code "0" only sees a failure toast.
        ToastUtil.show("下载失败!");
      }
      // The failure action runs in both cases, right after the prompt or toast, without waiting
      // for the login.
      this.onFailure.run();
    }
    else if (str1.equals("1"))
    {
      this.onSuccess.run();
    }
  }

  @Override
  public final void handleError(RequestError paramRequestError)
  {
    this.onFailure.run();
  }
}
