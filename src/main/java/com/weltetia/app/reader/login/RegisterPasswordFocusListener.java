/*
 * Runs RegisterActivity.validatePassword when the password field loses focus; gaining focus does
 * nothing.
 */
package com.weltetia.app.reader.login;

import android.view.View;

final class RegisterPasswordFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;
    
    RegisterPasswordFocusListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFocusChange(View view, boolean focused)
    {
    	if(!focused){
    		activity.validatePassword();
        }
    }
}
