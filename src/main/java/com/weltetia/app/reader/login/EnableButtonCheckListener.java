/*
 * Keeps the register submit button enabled exactly while the watched checkbox is checked, setting
 * the button state directly on every toggle.
 */
package com.weltetia.app.reader.login;

import android.widget.CompoundButton;

final class EnableButtonCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterActivity activity;
    
    EnableButtonCheckListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked){
    		activity.submitButton.setEnabled(true);
    	}else{
    		activity.submitButton.setEnabled(false);
    	}
    }
}
