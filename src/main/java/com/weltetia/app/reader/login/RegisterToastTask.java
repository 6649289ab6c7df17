/*
 * Runnable that shows message as a long toast on the register screen, printing any exception
 * instead of letting it leave run.
 */
package com.weltetia.app.reader.login;

import android.widget.Toast;

/**
 * Toast Runnable
 */
final class RegisterToastTask implements Runnable
{
    final RegisterActivity activity;
    final String message;
    
    RegisterToastTask(RegisterActivity activity,String message)
    {
        this.activity = activity;
        this.message=message;
    }
    
    public final void run()
    {	try{
    	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }catch(Exception e){
        e.printStackTrace();
        new StringBuilder("Error Message:").append(e.getMessage());
    }
    }
}
