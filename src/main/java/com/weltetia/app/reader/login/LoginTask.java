/*
 * Sets the login state to 1, then logs in through the activity when remember is set, or else
 * clears all preferences and saves a login entry for username.
 */
package com.weltetia.app.reader.login;

final class LoginTask implements Runnable
{
	final LoginActivity activity;
	final String username;
	LoginTask(LoginActivity activity,String userName)
	{
		this.activity = activity;
		this.username=userName;
	}
	public final void run()
    {
        try
        {
	    	LoginSession.setLoginState(1);
			if (activity.remember)
			{
				activity.login(activity.remember, username, activity.autoLogin);
			}
			else
			{
				LoginSession.clearAllPreferences();
				LoginSession.saveLogin(activity.userName,"", username, false, false, true);
			}
            // Reached only if nothing above threw; on an exception neither the success result nor
            // finish happens.
            activity.onLoginResult(true);
            activity.finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder("Error Message:").append(e.getMessage());
        }
    }
}
