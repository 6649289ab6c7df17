/*
 * Runs RegisterActivity.validatePhone when the phone field loses focus; gaining focus does
 * nothing.
 */
package com.weltetia.app.reader.login;

import android.view.View;

final class RegisterPhoneFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;
    
    RegisterPhoneFocusListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFocusChange(View view, boolean focused)
    {
    	if(!focused){
    		activity.validatePhone();
        }
    }
}
