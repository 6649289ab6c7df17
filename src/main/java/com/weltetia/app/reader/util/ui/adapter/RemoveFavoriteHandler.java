/*
 * Callback for the remove-favorite request. Only handleResult acts: when the JSON reply has code
 * "0" and isSuccess is true, it posts message 101 to the owner's handler, which removes the
 * selected row. Any other reply shows the failure toast "取消收藏失败" (cancel favorite failed).
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class RemoveFavoriteHandler
  implements FullHandler
{
  final FavoriteBookListView owner;

  RemoveFavoriteHandler(FavoriteBookListView paramFavoriteBookListView)
  {
    this.owner = paramFavoriteBookListView;
  }

  @Override
  public final void handleComplete()
  {
  }

  @Override
  public final void handleError(RequestError paramRequestError)
  {
  }

  @Override
  public final void handleResult(RequestResult paramRequestResult)
  {
    try
    {
      // A reply without a "code" key throws JSONException, which the catch below only prints.
      if (paramRequestResult.jsonData.getString("code").equals("0"))
      {
        if (BookDataParser.getBoolean(paramRequestResult.jsonData, "isSuccess"))
        {
          // The row is removed by posting message 101 rather than directly, so the removal runs on
          // the handler's thread using owner.selectedIndex.
          Message localMessage = this.owner.handler.obtainMessage(101, 0, 0);
          this.owner.handler.sendMessage(localMessage);
        }
        else
        {
          ToastUtil.show("取消收藏失败");
        }
      }
      else
      {
        ToastUtil.show("取消收藏失败");
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
