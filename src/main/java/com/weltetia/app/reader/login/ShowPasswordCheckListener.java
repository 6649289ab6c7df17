/*
 * Toggles plain-text display of both the password and confirm-password fields on the register
 * screen, reacting only to the show_password checkbox.
 */
package com.weltetia.app.reader.login;

import android.text.InputType;
import android.widget.CompoundButton;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * 显示密码监听器，切换密码框是否明文显示
 */
final class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterActivity activity;
    
    ShowPasswordCheckListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.show_password: {
                if (isChecked)
                {
                	// Both fields are switched together, so they always display the same way.
                	activity. passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                	
                	activity.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                   
                }
                else
                {
                	// Setting TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the
                	// characters again.
                	activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    
                	activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                   
                }
            }
                break;
            // Other buttons sharing this listener are ignored.
            default:
                break;
        }
    }
    
}
