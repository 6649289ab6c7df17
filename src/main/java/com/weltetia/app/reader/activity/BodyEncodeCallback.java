/*
 * Receives the SearchParams produced for a pending request and logs them. It attaches them to the
 * RequestTask and only then runs the task through the DataRequest.
 */
package com.weltetia.app.reader.activity;

import android.util.Log;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;

final class BodyEncodeCallback
  implements ResultListener
{
  final JDMyOnlineReadCardActivity activity;
  final RequestTask book;
  final DataRequest callback;

  BodyEncodeCallback(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity, RequestTask paramRequestTask, DataRequest paramDataRequest)
  {
    this.activity = paramJDMyOnlineReadCardActivity;
    this.book = paramRequestTask;
    this.callback = paramDataRequest;
  }

  public final void onResult(SearchParams paramSearchParams)
  {
    Log.i("devtag", "bodyEncodeEntity..===" + paramSearchParams);
    // This must come before execute so the task already carries the parameters when it runs.
    this.book.setSearchParams(paramSearchParams);
    this.callback.execute(this.book);
  }
}
