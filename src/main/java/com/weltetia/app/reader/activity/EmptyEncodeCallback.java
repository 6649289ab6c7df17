/*
 * ResultListener whose onResult is empty. SearchParams delivered here are dropped, and unlike
 * BodyEncodeCallback no request is executed.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;

final class EmptyEncodeCallback
  implements ResultListener
{
  final JDMyOnlineReadCardActivity activity;

  EmptyEncodeCallback(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
  }

  public final void onResult(SearchParams paramSearchParams)
  {
  }
}
