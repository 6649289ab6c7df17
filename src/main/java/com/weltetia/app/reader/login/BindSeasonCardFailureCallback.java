/*
 * Shows a fixed failure toast for the season-card binding step, ignoring the SearchParams; the
 * text matches the book-binding failure toast.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.SearchParams;

final class BindSeasonCardFailureCallback implements ResultListener {

    BindSeasonCardFailureCallback() {
    }

    @Override
    public void onResult(SearchParams encodeEntity) {
        ToastUtil.show("绑定书失败，请重新登陆");
    }

}
