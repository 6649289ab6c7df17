/*
 * Runs RegisterActivity.validateCode when the code field loses focus; gaining focus does nothing.
 */
package com.weltetia.app.reader.login;

import android.view.View;

final class RegisterCodeFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;
    
    RegisterCodeFocusListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFocusChange(View view, boolean focused)
    {
    	if(!focused){
    		activity.validateCode();
        }
    }
}
