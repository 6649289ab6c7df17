/*
 * Handles the host settings dialog being cancelled without a button press. When the owning
 * activity is a LunchActivity, it continues launch with the notice if the showNotice preference is
 * on, otherwise with the splash flow.
 */
package com.weltetia.app.reader.hostsettings;

import android.content.DialogInterface;

import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.MyActivity;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	DialogCancelListener(MyActivity act){
		this.activity=act;
	}

	final MyActivity activity;
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(activity instanceof LunchActivity)
		{
			if(SharedPrefsUtil.getBooleanPref("showNotice", true))//show notice
			{
				((LunchActivity)activity).showPronouncement();
			}else{
				((LunchActivity)activity).startSplashFlow();
			}

		}
	}
}
