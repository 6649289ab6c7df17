/*
 * Handles the server reply to a read-card activation request. It reads the "code" field of the
 * JSON body and shows a toast for success, for an already-activated card or for failure. On
 * success it also posts a list reload through the activity's runOnUi. handleError and
 * handleComplete are empty, so a failed request shows no toast from this class.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class ActivateCardCallback
  implements FullHandler
{
  final JDMyOnlineReadCardActivity activity;

  ActivateCardCallback(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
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
    JsonNode localJsonNode = paramRequestResult.jsonData;
    // A reply without a JSON body counts as a failed activation.
    if (localJsonNode == null)
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_activate_fail));
      return;
    }
    String str = BookDataParser.getString(localJsonNode, "code");
    // Only "0" triggers the reload task, and it is posted before the success toast is shown.
    if (str.equals("0"))
    {
      this.activity.runOnUi(new ActivateSuccessRefreshTask(this));
      ToastUtil.show(this.activity.getString(R.string.read_card_activate_success));
      return;
    }
    // Code "18" shows the same already-activated message that BindCardCallback uses; any other
    // code falls through to the failure toast.
    if (str.equals("18"))
    {
      ToastUtil.show(this.activity.getResources().getString(R.string.read_card_activate_already));
      return;
    }
    ToastUtil.show(this.activity.getResources().getString(R.string.read_card_activate_fail));
  }
}
