/*
 * Saves the login for the new account through LoginSession, using the register form's fields and
 * the returned pin, sets login state 1 and closes the register screen.
 */
package com.weltetia.app.reader.login;

import org.json.JSONObject;

/**
 * 保存注册后的登录信息并关闭注册页面
 */
final class RegisterSuccessTask implements Runnable
{
    final RegisterActivity activity;
    final String pin;
    
    RegisterSuccessTask(RegisterActivity activity,String pin)
    {
        this.activity = activity;
        this.pin=pin;
    }
    public final void run()
    {
        try{
            JSONObject user = new JSONObject();
            user.put("pin", pin);
            // Username and password are read from the input fields here, so this must run while
            // they still hold the submitted values.
            LoginSession.saveLogin(activity.usernameInput.getText().toString(), activity.passwordInput.getText().toString(), pin, false,
                    false,false);
            LoginSession.setLoginState(1);
            activity.finish();
        }catch(Exception e){
            // On failure the activity is not finished.
            e.printStackTrace();
            new StringBuilder("Error Message:").append(e.getMessage());
        }
    }
}
