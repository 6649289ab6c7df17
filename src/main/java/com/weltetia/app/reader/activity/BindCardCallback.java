/*
 * Handles the server reply to a bind-card request, choosing a toast from the JSON "code" field.
 * Code "0" also posts a list reload through the activity's runOnUi and clears the card id and
 * password that BindConfirmListener stored on the activity. handleError and handleComplete are
 * empty.
 */
package com.weltetia.app.reader.activity;

import android.util.Log;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BindCardCallback
  implements FullHandler
{
  final JDMyOnlineReadCardActivity activity;

  BindCardCallback(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void handleComplete()
  {
  }

  public final void handleError(RequestError paramRequestError)
  {
  }

  public final void handleResult(RequestResult paramRequestResult)
  {
    Log.i("kshj", "执行绑定操作");
    JsonNode localJsonNode = paramRequestResult.jsonData;
    // A reply without a JSON body counts as a bind failure.
    if (localJsonNode == null)
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_bing_fail));
      return;
    }
    String str = BookDataParser.getString(localJsonNode, "code");
    if (str.equals("0"))
    {
      this.activity.runOnUi(new BindSuccessRefreshTask(this));
      // The stored id and password are cleared only after a successful bind; on any other code
      // they stay set on the activity.
      this.activity.cardIdText = "";
      this.activity.cardPasswordText = "";
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_bind_success));
      return;
    }
    // Codes 15 to 18 each map to their own message; any unlisted code falls back to the generic
    // bind-failure toast at the end.
    if (str.equals("15"))
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_or_password_error));
      return;
    }
    if (str.equals("16"))
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_is_not_author));
      return;
    }
    if (str.equals("17"))
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_service_time_is_expire));
      return;
    }
    if (str.equals("18"))
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_activate_already));
      return;
    }
    ToastUtil.show(this.activity.getResources().getString(R.string.read_card_bing_fail));
  }
}
