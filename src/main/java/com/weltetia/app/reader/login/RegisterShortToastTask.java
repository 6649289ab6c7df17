/*
 * Runnable that shows message as a short toast on the register screen; unlike RegisterToastTask,
 * it does not catch exceptions.
 */
package com.weltetia.app.reader.login;

import android.widget.Toast;

/**
 * ShortToastRunnable
 */
final class RegisterShortToastTask implements Runnable
{
    final RegisterActivity activity;
    final String message;
    
    RegisterShortToastTask(RegisterActivity activity,String message)
    {
        this.activity = activity;
        this.message=message;
    }
    
    public final void run()
    {
    	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
