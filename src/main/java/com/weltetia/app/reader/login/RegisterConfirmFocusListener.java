/*
 * Runs RegisterActivity.validateConfirm when the confirm field loses focus; gaining focus does
 * nothing.
 */
package com.weltetia.app.reader.login;

import android.view.View;

final class RegisterConfirmFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;
    
    RegisterConfirmFocusListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFocusChange(View view, boolean focused)
    {
    	if(!focused){
    		activity.validateConfirm();
        }
    }
}
