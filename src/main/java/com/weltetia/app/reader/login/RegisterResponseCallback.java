/*
 * Handles the registration reply. It decrypts "encryptResult" with the request's
 * SearchParams.sort, then shows the server message for code "52", a toast plus onRegisterSucceed
 * for "0", and a fixed parameter-error text for "1". RegisterActivity.submitting is written in
 * both handleComplete and handleResult.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

import org.json.JSONObject;

/**
 * 注册请求的回调监听
 */
final class RegisterResponseCallback implements FullHandler
{
    final RegisterActivity activity;
    final RequestTask request;
    RegisterResponseCallback(RegisterActivity activity,RequestTask request)
    {
        this.activity = activity;
        this.request=request;
    }
    public void handleComplete()
    {		
    	activity.submitting = false;
    }

    public void handleResult(RequestResult requestResult)
    {
    	try{
	    	// A null jsonData or a missing "encryptResult" throws and is swallowed by the catch,
	    	// so nothing is shown; codes other than these three are also silent.
	    	String code=BookDataParser.getString(requestResult.jsonData, "code");
            String encryptReslut= requestResult.jsonData.getString("encryptResult");
            encryptReslut = DesCipher.decrypt(encryptReslut,request.getSearchParams().sort);
			JSONObject resultJsonObject = new JSONObject(encryptReslut);
    	if (code.equals("52"))
        {
          String message=BookDataParser.getString(resultJsonObject, "message");
          activity.showError(message);
        }
    	else if (code.equals("0"))
        {   
           	   	activity.showToast("注册成功");
                activity.onRegisterSucceed();
        }
    	else if (code.equals("1"))
        {
            activity.showError("输入参数错误");
        }
    	}catch(Exception e){
    		new StringBuilder("error message:").append(e.getMessage());
    	}
    	activity.submitting = true;
    }
    
    public void handleError(RequestError requestError)
    {
        new StringBuilder().append(requestError);
    }
    
}
