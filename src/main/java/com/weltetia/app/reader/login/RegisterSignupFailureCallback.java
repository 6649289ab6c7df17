/*
 * Reports a failed registration step with a fixed toast, ignoring the SearchParams passed in.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.SearchParams;

final class RegisterSignupFailureCallback implements ResultListener
{
    final RegisterActivity activity;
    
    RegisterSignupFailureCallback(RegisterActivity activity)
    {
        this. activity = activity;
    }
    
    public void onResult(SearchParams encodeEntity)
    {
        ToastUtil.show("注册失败");
    }
}
