/*
 * Handles the login reply sent after registration. It decrypts "encryptResult" with the request's
 * SearchParams.sort, shows the server message on code "52", and on code "0" shows a toast and
 * passes the "oldpin" value to showRegisterSucceed. Any other code does nothing.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

import org.json.JSONObject;

final class RegisterLoginResponseCallback implements FullHandler
{
    final RegisterActivity activity;
    final RequestTask request;
    RegisterLoginResponseCallback(RegisterActivity activity,RequestTask request)
    {
        this.activity = activity;
        this.request=request;
    }
    public void handleComplete()
    {	
    }
    
    public void handleResult(RequestResult requestResult)
    {  
        try{
            // A null jsonData throws at toString and is swallowed by the catch, so nothing is
            // shown.
            JSONObject result=requestResult.jsonData;
            result.toString();
            String code=BookDataParser.getString(result, "code");
            String encryptResult= requestResult.jsonData.getString("encryptResult");
            // Decryption runs before the code check, so a reply that cannot be decrypted ends
            // silently in the catch, whatever its code.
            encryptResult = DesCipher.decrypt(encryptResult,request.getSearchParams().sort);
            JSONObject resultJsonObject = new JSONObject(encryptResult);
            if (code.equals("52"))
            {
                String message=BookDataParser.getString(resultJsonObject, "message");
                activity.showMessage(message);
            }
        else if (code.equals("0"))
            {   
                activity.showToast("登录成功");
                String pin=resultJsonObject.get("oldpin").toString();
                activity.showRegisterSucceed(pin);
            }
        }catch(Exception e){
            new StringBuilder("error message:").append(e.getMessage());
        }
    }
    
    public void handleError(RequestError requestError)
    {
        new StringBuilder("Login error-->> ").append(requestError);
    }
    
}
